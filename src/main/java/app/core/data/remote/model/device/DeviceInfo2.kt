/*
 * Gson model carrying device identity fields, including a Firebase reference id, under capitalized
 * JSON keys.
 */
package app.core.data.remote.model.device

import com.google.gson.annotations.SerializedName

/**
 * All five properties are nullable with null defaults, so none is required.
 */
data class DeviceInfo2(
    @SerializedName("FirebaseReferenceId")
    val firebaseReferenceId: String? = null,
    @SerializedName("DeviceModel")
    val deviceModel: String? = null,
    @SerializedName("DeviceName")
    val deviceName: String? = null,
    @SerializedName("DevicePlatform")
    val devicePlatform: String? = null,
    @SerializedName("DeviceId")
    val deviceId: String? = null
)
