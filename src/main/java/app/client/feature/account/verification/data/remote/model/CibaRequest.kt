package app.client.feature.account.verification.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * The auth request id of a CIBA push; it may be missing from the push data.
 */
data class CibaRequest(
    @SerializedName("authReqId")
    val authReqId: String?
)
