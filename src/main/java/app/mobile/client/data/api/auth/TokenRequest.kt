/*
 * Pairs a token and entity with platform, OS version and app version for a request body.
 */
package app.mobile.client.data.api.auth

import com.google.gson.annotations.SerializedName

/**
 * Token and entity lack SerializedName, so their property names become the JSON keys.
 */
data class TokenRequest(
    val token: String, 
    val entity: String, 
    @SerializedName("Platform") val platform: String,
    @SerializedName("OsVersion") val osVersion: String,
    @SerializedName("AppVersion") val appVersion: String
)
