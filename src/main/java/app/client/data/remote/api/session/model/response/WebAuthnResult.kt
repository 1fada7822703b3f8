package app.client.data.remote.api.session.model.response

import com.google.gson.annotations.SerializedName

/**
 * The encoded result of a platform passkey registration or sign-in, handed back to the journey.
 */
data class WebAuthnResult(
    @SerializedName("webauthn_encoded_result")
    val webauthnEncodedResult: String
)
