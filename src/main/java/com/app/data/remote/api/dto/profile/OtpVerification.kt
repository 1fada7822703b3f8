/*
 * Gson maps this OTP code, phone number and integer phoneField to the capitalised keys in
 * SerializedName.
 */
package com.app.data.remote.api.dto.profile

import com.google.gson.annotations.SerializedName

data class OtpVerification(
    @SerializedName("OtpCode") val otpCode: String,
    @SerializedName("PhoneNumber") val phoneNumber: String,
    @SerializedName("PhoneField") val phoneField: Int
)
