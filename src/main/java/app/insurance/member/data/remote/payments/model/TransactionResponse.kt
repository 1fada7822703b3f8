/*
 * Has the same three fields as OperationResult, mapped by Gson from JSON, with the success flag
 * declared last.
 */
package app.insurance.member.data.remote.payments.model

import com.google.gson.annotations.SerializedName

data class TransactionResponse(

    @SerializedName("ErrorMessage")
    val errorMessage: String,

    @SerializedName("TransactionId")
    val transactionId: String,

    @SerializedName("IsSuccess")
    val isSuccess: Boolean
)
