package com.obridex.authentication.network.startregister

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so the server may leave any of them out.
 */
@Serializable
data class TSWebAuthnAuthenticatorSelection(
    val authenticatorAttachment: String? = null,
    val userVerification: String? = null,
    val residentKey: String? = null,
    val requireResidentKey: Boolean? = null
)
