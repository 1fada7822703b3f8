/*
 * Maps one claim payment from JSON via Gson: the requested and paid amounts as doubles, a numeric
 * claim instruction id, and the status, type and update date kept as unparsed strings.
 */
package app.insurance.member.data.remote.payments.model

import com.google.gson.annotations.SerializedName

data class ClaimPayment(

    @SerializedName("AmountRequested")
    val amountRequested: Double,

    @SerializedName("AmountPaid")
    val amountPaid: Double,

    @SerializedName("BenefitType")
    val benefitType: String,

    @SerializedName("ClaimInstructionId")
    val claimInstructionId: Long,

    @SerializedName("ProviderName")
    val providerName: String,

    @SerializedName("Status")
    val status: String,

    @SerializedName("Type")
    val type: String,

    @SerializedName("UpdateDate")
    val updateDate: String
)
