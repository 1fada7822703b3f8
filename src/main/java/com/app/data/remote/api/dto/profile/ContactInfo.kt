/*
 * Gson fills this email and four phone numbers from JSON keys named in SerializedName, so
 * homePhone lands in primaryPhone.
 */
package com.app.data.remote.api.dto.profile

import com.google.gson.annotations.SerializedName

data class ContactInfo(
    @SerializedName("eMail") val email: String,
    @SerializedName("homePhone") val primaryPhone: String,
    @SerializedName("cellPhone") val phone2: String,
    @SerializedName("workPhone") val phone3: String,
    @SerializedName("mobilePhone") val phone4: String
)
