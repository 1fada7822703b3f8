/*
 * Pairs a numeric deduction id with a transaction id; both fields are mutable vars.
 */
package app.insurance.member.data.remote.payments.model

import com.google.gson.annotations.SerializedName

data class DeductionTransaction(
    
    @SerializedName("deductionId")
    var deductionId: Int,
   
    @SerializedName("transactionId")
    var transactionId: String
)
