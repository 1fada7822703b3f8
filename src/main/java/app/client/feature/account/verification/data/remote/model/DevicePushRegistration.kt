package app.client.feature.account.verification.data.remote.model

import com.google.gson.annotations.SerializedName

data class DevicePushRegistration(
    @SerializedName("externalUserId")
    val externalUserId: String,
    @SerializedName("deviceName")
    val deviceName: String,
    @SerializedName("pushToken")
    val pushToken: String,
    @SerializedName("pushType")
    val pushType: String
)
