/*
 * Gson body that pairs an integer OtpMechanism code with a PhoneNumber; neither property has a
 * default.
 */
package com.app.data.remote.api.dto.profile

import com.google.gson.annotations.SerializedName

data class OtpDeliveryRequest(
    @SerializedName("OtpMechanism")
    val otpMechanism: Int,
    @SerializedName("PhoneNumber")
    val phoneNumber: String
)
