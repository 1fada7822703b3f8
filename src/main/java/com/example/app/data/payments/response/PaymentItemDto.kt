package com.example.app.data.payments.response

import com.google.gson.annotations.SerializedName

/**
 * A payment from the member's account as the payments API sends and takes it when it is listed,
 * submitted or linked to an expense.
 */
data class PaymentItemDto(
    @SerializedName("paymentId") val paymentId: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("amount") val amount: Double? = null,
    @SerializedName("paymentDate") val paymentDate: String? = null
)
