/*
 * Gson model pairing a one-time code with a remember-device flag; both default to null.
 */
package app.mobile.client.feature.api.dto

import com.google.gson.annotations.SerializedName

data class OtpRequest2(
    @SerializedName("OtpCode")
    val otpCode: String? = null,
    @SerializedName("RememberDevice")
    val rememberDevice: Boolean? = null
)
