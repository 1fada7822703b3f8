/*
 * Pairs a member id with a payment authorization id, both nullable strings bound by Gson.
 */
package app.client.feature.banking.data.plaid.model

import com.google.gson.annotations.SerializedName

data class PaymentAuthorization(
    @SerializedName("memberId") val memberId: String? = null,
    @SerializedName("paymentAuthorizationId") val paymentAuthorizationId: String? = null,
)
