/*
 * Gson model for one payment record; every field is an optional string defaulting to null, so
 * absent keys stay null.
 */
package com.app.data.remote.api.model

import com.google.gson.annotations.SerializedName

/**
 * Amount and PaymentDate are kept as raw strings, so callers parse them.
 */
data class Payment(
    @SerializedName("PaymentId") val paymentId: String? = null,
    @SerializedName("Amount") val amount: String? = null,
    @SerializedName("PaymentDate") val paymentDate: String? = null,
    @SerializedName("Account") val account: String? = null,
    @SerializedName("Status") val status: String? = null,
    @SerializedName("Method") val method: String? = null
)
