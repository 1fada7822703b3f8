/*
 * Carries a member's identity, contact and address fields between JSON and Kotlin through Gson,
 * keyed by the capitalised names in SerializedName rather than the property names.
 */
package com.app.data.remote.api.dto.profile

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable with a null default, so a key absent from the JSON leaves that field
 * null and callers must handle it.
 */
data class MemberDetails(
    @SerializedName("MemberId") val memberId: String? = null,
    @SerializedName("FirstName") val nameFirstName: String? = null,
    @SerializedName("LastName") val nameLastName: String? = null,
    @SerializedName("Phone") val contactPhoneFormatted: String? = null,
    @SerializedName("Email") val contactEmail: String? = null,
    @SerializedName("BirthDate") val birthDate: String? = null,
    @SerializedName("Street1") val contactAddressStreet1: String? = null,
    @SerializedName("Street2") val contactAddressStreet2: String? = null,
    @SerializedName("City") val contactAddressCity: String? = null,
    @SerializedName("State") val contactAddressState: String? = null,
    @SerializedName("Zip") val contactAddressPostalCode: String? = null,
    @SerializedName("CountryCode") val contactAddressCountryCode: String? = null
)
