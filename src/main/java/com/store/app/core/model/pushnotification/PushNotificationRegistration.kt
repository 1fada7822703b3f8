package com.store.app.core.model.pushnotification

import com.google.gson.annotations.SerializedName

/**
 * A device's registration for push notifications: the push token, the device model and name, the
 * platform and the device token the registration is filed under.
 */
data class PushNotificationRegistration(
    @SerializedName("tokenId") val tokenId: String? = null,
    @SerializedName("deviceModel") val deviceModel: String? = null,
    @SerializedName("deviceName") val deviceName: String? = null,
    @SerializedName("platform") val platform: String? = null,
    @SerializedName("deviceToken") val deviceToken: String? = null
)
