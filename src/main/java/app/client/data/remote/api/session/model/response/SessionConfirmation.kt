package app.client.data.remote.api.session.model.response

import com.google.gson.annotations.SerializedName

/**
 * The member's answer to a mobile approve request.
 */
data class SessionConfirmation(
    @SerializedName("isApproved")
    val isApproved: Boolean
)
