/*
 * Gson maps an operation outcome: a success flag, an error message and a transaction id string.
 */
package app.insurance.member.data.remote.payments.model

import com.google.gson.annotations.SerializedName

data class OperationResult(

    @SerializedName("ErrorMessage")
    val errorMessage: String,

    @SerializedName("IsSuccess")
    val isSuccess: Boolean,

    @SerializedName("TransactionId")
    val transactionId: String
)
