/*
 * Gson wrapper for a claims list response, carrying its error message and transaction id.
 */
package app.insurance.member.data.remote.payments.model

import com.google.gson.annotations.SerializedName

data class ClaimsResponse(
    @SerializedName("ClaimList")
    val claimList: List<ClaimPayment>,
    @SerializedName("ErrorMessage")
    val errorMessage: String,
    @SerializedName("TransactionId")
    val transactionId: String
)
