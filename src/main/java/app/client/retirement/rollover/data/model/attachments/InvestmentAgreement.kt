/*
 * Holds one investment agreement as Gson reads it from JSON. Each field maps to the key named in
 * its annotation and stays null when that key is absent.
 */
package app.client.retirement.rollover.data.model.attachments

import com.google.gson.annotations.SerializedName

data class InvestmentAgreement(

    @SerializedName("agreementType")
    val agreementType: String? = null,

    @SerializedName("agreementId")
    val agreementId: String? = null,

    @SerializedName("state")
    val state: String? = null,

    @SerializedName("version")
    val version: String? = null,

    @SerializedName("portfolioId")
    val portfolioId: String? = null,

    @SerializedName("isReSignRequired")
    val isReSignRequired: Boolean? = null,

    @SerializedName("investmentType")
    val investmentType: String? = null
)
