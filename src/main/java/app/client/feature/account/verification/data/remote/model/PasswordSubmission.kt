package app.client.feature.account.verification.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * The journey option id travels in the body as well as with the action.
 */
data class PasswordSubmission(
    @SerializedName("type")
    val type: String,
    @SerializedName("password")
    val password: String
)
