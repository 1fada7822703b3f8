/*
 * Maps each supported auth method to its lowercase wire string; only WebAuthn exists.
 */
package com.obridex.idosdk.network.startjourney

internal enum class AuthMethodType(val type: String) {
    WebAuthn("webauthn"),
}
