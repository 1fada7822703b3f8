/*
 * Pairs a nullable WebAuthn session id with the credential creation options.
 */
package com.obridex.authentication.network.startregister

import kotlinx.serialization.Serializable

@Serializable
internal data class TSStartRegistrationResponse(
    val webauthn_session_id: String?,
    val credential_creation_options: TSCredentialCreationOptions
)
