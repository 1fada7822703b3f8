/*
 * Parses a WebAuthn authentication response, a session id plus credential request options, from
 * JSON. The static parser logs any failure and returns null instead of throwing.
 */
package com.obridex.authentication.network.startauth

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.obridex.authentication.gen.AuthSDKModule
import com.ts.coresdk.TSLog
import kotlinx.serialization.Serializable

/**
 * Top-level data structure for a WebAuthn authentication options response.
 */
@Serializable
data class TSWebAuthnAuthenticationData(
    @SerializedName("webauthn_session_id") val webAuthnSessionId: String,
    @SerializedName("credential_request_options") val credentialRequestOptions: TSCredentialRequestOptions
) {
    companion object {
        @JvmStatic
        fun createFromJsonString(jsonString: String): TSWebAuthnAuthenticationData? {
            return try {
                // Gson reads the snake_case JSON keys through the @SerializedName annotations.
                Gson().fromJson(jsonString, TSWebAuthnAuthenticationData::class.java)
            } catch (e: Throwable) {
                // Because Throwable is caught, errors as well as exceptions end here, so callers
                // only ever see null.
                TSLog.e(AuthSDKModule.context, AuthSDKModule, "Error parsing TSWebAuthnAuthenticationData from JSON: ${e.message}", e)
                null
            }
        }
    }
}
