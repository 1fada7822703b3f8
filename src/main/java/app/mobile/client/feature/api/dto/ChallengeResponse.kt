package app.mobile.client.feature.api.dto

import com.google.gson.annotations.SerializedName

/**
 * The answer to an MFA step (current challenge, code requested or code verified); success is false
 * when the server took the call but did not send or accept the code, and the lock flags are set
 * once too many codes failed.
 */
data class ChallengeResponse(
    @SerializedName("Success")
    val success: Boolean? = null,
    @SerializedName("ChallengeLocked")
    val challengeLocked: Boolean? = null,
    @SerializedName("IsLocked")
    val isLocked: Boolean? = null
)
