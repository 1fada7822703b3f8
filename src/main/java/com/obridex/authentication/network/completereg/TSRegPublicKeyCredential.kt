package com.obridex.authentication.network.completereg

/**
 * The passkey created at registration, as it is sent to complete the registration.
 */
data class TSRegPublicKeyCredential(
    val id: String,
    val rawId: String,
    val response: TSRegPublicKeyCredentialResponse,
    val type: String
)
