/*
 * Pairs an integer phone selection with a channel string, each under a JSON key matching its
 * property.
 */
package app.client.feature.account.verification.data.remote.model

import com.google.gson.annotations.SerializedName

data class PhoneChannelRequest(
    @SerializedName("selectedPhone")
    val selectedPhone: Int,
    @SerializedName("channel")
    val channel: String
)
