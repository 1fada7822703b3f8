package com.obridex.idosdk.network.mobileapprove

import androidx.annotation.Keep

/**
 * Kept so the enum and its type strings survive shrinking.
 */
@Keep
/**
 * Possible values of auth method type in mobile approve request
 */
enum class AuthMethodType(val type: String) {
    WebAuthn("webauthn")
}
