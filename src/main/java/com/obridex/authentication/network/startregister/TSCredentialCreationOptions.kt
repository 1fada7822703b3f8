/*
 * Carries WebAuthn options for creating a new registration credential.
 */
package com.obridex.authentication.network.startregister

import kotlinx.serialization.Serializable

/**
 * Each property name is its JSON key, so renaming one changes the expected field.
 */
@Serializable
data class TSCredentialCreationOptions(
    val rp: TSWebAuthnRp,
    val user: TSWebAuthnUser,
    val challenge: String,
    val pubKeyCredParams: Array<TSWebAuthnCredParams>,
    val timeout: Double,
    val authenticatorSelection: TSWebAuthnAuthenticatorSelection,
    val attestation: String
)
