/*
 * Maps one transaction from JSON with capitalized keys into nullable strings via Gson.
 */
package ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments

import com.google.gson.annotations.SerializedName

data class TransactionRecord(
    @SerializedName("TransactionDate") val transactionDate: String? = null,
    @SerializedName("Description") val description: String? = null,
    @SerializedName("Amount") var amount: String? = null,
    @SerializedName("Type") val type: String? = null,
    @SerializedName("PaymentId") val paymentId: String? = null,
    @Transient var statusReason: String? = null
)
