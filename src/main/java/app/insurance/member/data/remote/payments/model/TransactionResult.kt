/*
 * Holds the outcome of a payment transaction, which Gson maps from capitalised JSON keys.
 */
package app.insurance.member.data.remote.payments.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable so that it can hold a key the JSON leaves out, and transactionId and
 * isSuccess are var, so they can be changed after parsing.
 */
data class TransactionResult(
    @SerializedName("TransactionId")
    var transactionId: String?,
    @SerializedName("IsSuccess")
    var isSuccess: Boolean?,
    @SerializedName("ErrorMessage")
    val errorMessage: String?,
    @SerializedName("ClaimFormId")
    val claimFormId: Int?,
    @SerializedName("ClaimInstructionId")
    val claimInstructionId: Long?
)
