/*
 * Holds the bank account details sent to the server, with Gson mapping each property to a
 * PascalCase JSON key.
 */
package app.client.feature.banking.data.plaid.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so callers set only the values they have.
 */
data class BankAccountRequest(
    @SerializedName("MemberId")
    val memberId: String? = null,

    @SerializedName("RoutingNumber")
    val routingNumber: String? = null,

    @SerializedName("AccountNumber")
    val accountNumber: String? = null,

    @SerializedName("AccountType")
    val accountType: String? = null,

    @SerializedName("AccountNickName")
    val accountNickName: String? = null,

    @SerializedName("PaymentAuthorizationId")
    val paymentAuthorizationId: String? = null,
)
