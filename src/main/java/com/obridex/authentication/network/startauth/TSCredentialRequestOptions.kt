package com.obridex.authentication.network.startauth

import kotlinx.serialization.Serializable

/**
 * WebAuthn options to get an assertion with (PublicKeyCredentialRequestOptions); binary values are
 * Base64.
 */
@Serializable
data class TSCredentialRequestOptions(
    val challenge: String,
    val rawChallenge: String? = null,
    val userVerification: String? = null,
    val extensions: Map<String, String>? = null,
    val allowCredentials: Array<TSAllowCredentials>? = null,
    val rpId: String? = null,
    val timeout: Double? = null,
    val attestation: String? = null
)
