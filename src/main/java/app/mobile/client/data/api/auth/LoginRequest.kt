/*
 * Carries credentials plus platform, OS version and app version, serialised under the capitalised
 * keys shown.
 */
package app.mobile.client.data.api.auth

import com.google.gson.annotations.SerializedName

/**
 * No field has a default or allows null, so callers must supply all five.
 */
data class LoginRequest(
    @SerializedName("Username")   val username: String,
    @SerializedName("Password")   val password: String,
    @SerializedName("Platform")   val platform: String,
    @SerializedName("OsVersion")  val osVersion: String,
    @SerializedName("AppVersion") val appVersion: String
)
