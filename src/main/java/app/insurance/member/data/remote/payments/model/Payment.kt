/*
 * Gson model for one entry in a claim's PaymentList; only amount is non-nullable.
 */
package app.insurance.member.data.remote.payments.model

import com.google.gson.annotations.SerializedName

data class Payment(
    @SerializedName("Date")
    val date: String?,
    @SerializedName("CheckNumber")
    val checkNumber: String?,
    @SerializedName("Amount")
    val amount: Double
)
