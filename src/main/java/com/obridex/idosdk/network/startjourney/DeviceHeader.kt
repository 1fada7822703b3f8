/*
 * Describes the device's key, push setup, hardware, OS and app for Gson serialization. Each
 * SerializedName fixes the snake_case JSON key whatever the Kotlin property is called, so
 * appIdentifier is still written as app_identifier.
 */
package com.obridex.idosdk.network.startjourney

import com.google.gson.annotations.SerializedName
import com.obridex.idosdk.PushConfig

/**
 * device_os and device_type default to fixed Android values, so callers pass them only to override
 * those values.
 */
data class DeviceHeader(
    @SerializedName("device_key_id")
    val device_key_id: String,
    @SerializedName("device_public_key")
    val device_public_key: String,
    @SerializedName("push_config")
    val push_config: PushConfig?,
    @SerializedName("device_manufacturer")
    val device_manufacturer: String?,
    @SerializedName("device_model")
    val device_model: String?,
    @SerializedName("device_os_version")
    val device_os_version: String?,
    @SerializedName("app_identifier")
    val appIdentifier: String,
    @SerializedName("device_os")
    val device_os: String? = "Android",
    @SerializedName("device_type")
    val device_type: String = "android",
)
