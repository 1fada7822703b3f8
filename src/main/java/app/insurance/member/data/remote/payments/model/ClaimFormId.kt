/*
 * Holds one claim form number, read by Gson from JSON, which may be null.
 */
package app.insurance.member.data.remote.payments.model

import com.google.gson.annotations.SerializedName

data class ClaimFormId(

    @SerializedName("ClaimFormId")
    val claimFormId: Int?
)
