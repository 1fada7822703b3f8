package app.mobile.client.feature.api.dto

import com.google.gson.annotations.SerializedName

/**
 * Asks for a one-time code: how it is to be delivered (the OTP mechanism) and, for a text or call,
 * the phone number.
 */
data class OtpRequest(
    @SerializedName("OtpMechanism")
    val otpMechanism: Int,
    @SerializedName("PhoneNumber")
    val phoneNumber: String? = null
)
