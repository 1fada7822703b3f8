/*
 * Builds the body of a phone verification request, mapping member, payment authorization and
 * chosen phone number to camelCase keys.
 */
package app.client.feature.banking.data.plaid.model

import com.google.gson.annotations.SerializedName

import runtime.strings.StringDecoder

/**
 * androidPackageName alone is non-null; if the caller leaves it out, its default comes from
 * StringDecoder on each construction.
 */
data class PhoneVerificationRequest(
    @SerializedName("memberId")
    val memberId: String? = null,

    @SerializedName("paymentAuthorizationId")
    val paymentAuthorizationId: String? = null,

    @SerializedName("selectedPhoneNumber")
    val selectedPhoneNumber: String? = null,

    @SerializedName("androidPackageName")
    val androidPackageName: String = StringDecoder.ugp327("0Em"),
)
