package com.obridex.authentication.network.completereg

/**
 * The two WebAuthn attestation outputs, sent as strings rather than raw bytes.
 */
data class TSRegPublicKeyCredentialResponse(
    val clientDataJSON: String,
    val attestationObject: String
)
