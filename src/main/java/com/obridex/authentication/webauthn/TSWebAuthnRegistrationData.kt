package com.obridex.authentication.webauthn

import com.google.gson.annotations.SerializedName
import com.obridex.authentication.network.startregister.TSCredentialCreationOptions

/**
 * A registration started by the server: its WebAuthn session and the options to create the
 * passkey with.
 */
data class TSWebAuthnRegistrationData(
    @SerializedName("webauthn_session_id") val webAuthnSessionId: String,
    @SerializedName("credential_creation_options") val credentialCreationOptions: TSCredentialCreationOptions
)
