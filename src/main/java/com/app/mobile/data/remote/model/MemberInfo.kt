/*
 * Describes one member as Gson reads it: classic and V5 member and employer ids, the card account
 * id, name, birth date, last four SSN digits, relationship and address, plus who made the change,
 * whether that user is support staff and whether the card fee is waived.
 */
package com.app.mobile.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Unlike the other models, no alternate names are given, so only the exact PascalCase keys fill
 * these fields; Birthdate stays a raw string with no format enforced here.
 */
data class MemberInfo(
    @SerializedName("ClassicMemberId") val classicMemberId: String,
    @SerializedName("ClassicEmployerId") val classicEmployerId: String,
    @SerializedName("V5EmployeeId") val v5EmployeeId: String,
    @SerializedName("V5EmployerId") val v5EmployerId: String,
    @SerializedName("CardAccountId") val cardAccountId: String,
    @SerializedName("FirstName") val firstName: String,
    @SerializedName("MiddleName") val middleName: String,
    @SerializedName("LastName") val lastName: String,
    @SerializedName("Birthdate") val birthDate: String,
    @SerializedName("Last4SSN") val last4SSN: String,
    @SerializedName("Relationship") val relationship: String,
    @SerializedName("AddressLine1") val addressLine1: String,
    @SerializedName("AddressLine2") val addressLine2: String,
    @SerializedName("City") val city: String,
    @SerializedName("State") val state: String,
    @SerializedName("PostalCode") val postalCode: String,
    @SerializedName("CountryCode") val countryCode: String,
    @SerializedName("UserMakingChange") val userMakingChange: String,
    @SerializedName("IsSupportUser") val isSupportUser: Boolean,
    @SerializedName("WaiveCardFee") val waiveCardFee: Boolean
)
