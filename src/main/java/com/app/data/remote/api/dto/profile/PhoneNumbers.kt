/*
 * Gson model that carries up to four phone numbers under fixed JSON keys; a key missing from the
 * JSON leaves its property null.
 */
package com.app.data.remote.api.dto.profile

import com.google.gson.annotations.SerializedName

data class PhoneNumbers(
    @SerializedName("PrimaryPhoneNumber")
    val primaryPhoneNumber: String? = null,
    @SerializedName("PhoneNumber2")
    val phoneNumber2: String? = null,
    @SerializedName("PhoneNumber3")
    val phoneNumber3: String? = null,
    @SerializedName("PhoneNumber4")
    val phoneNumber4: String? = null
)
