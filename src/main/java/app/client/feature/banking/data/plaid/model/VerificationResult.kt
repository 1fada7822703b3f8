/*
 * Holds the server's answer to an account verification, including lock and duplicate flags and a
 * payment authorization id.
 */
package app.client.feature.banking.data.plaid.model

import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable and default to null; verificationResult is kept as a raw Int.
 */
data class VerificationResult(
    @SerializedName("verificationResult")
    val verificationResult: Int? = null,

    @SerializedName("isAccountLocked")
    val isAccountLocked: Boolean? = null,

    @SerializedName("isDuplicateAccount")
    val isDuplicateAccount: Boolean? = null,

    @SerializedName("paymentAuthorizationId")
    val paymentAuthorizationId: String? = null,
)
