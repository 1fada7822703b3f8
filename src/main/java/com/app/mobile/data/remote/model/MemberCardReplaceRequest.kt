/*
 * Gson request body to replace a member's card, carrying identity, name parts, card id, changing
 * user and reason.
 */
package com.app.mobile.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so callers may supply any subset by name.
 */
data class MemberCardReplaceRequest(
    @SerializedName(value = "classicMemberId", alternate = ["ClassicMemberId"])
    val classicMemberId: String? = null,

    @SerializedName(value = "v5EmployeeId", alternate = ["V5EmployeeId"])
    val v5EmployeeId: String? = null,

    @SerializedName(value = "firstName", alternate = ["FirstName"])
    val firstName: String? = null,

    @SerializedName(value = "middleName", alternate = ["MiddleName"])
    val middleName: String? = null,

    @SerializedName(value = "lastName", alternate = ["LastName"])
    val lastName: String? = null,

    @SerializedName(value = "singleCardId", alternate = ["SingleCardId"])
    val singleCardId: String? = null,

    @SerializedName(value = "userMakingChange", alternate = ["UserMakingChange"])
    val userMakingChange: String? = null,

    @SerializedName(value = "replaceCardReason", alternate = ["ReplaceCardReason"])
    val replaceCardReason: String? = null
)
