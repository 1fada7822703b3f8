/*
 * Gson model for a card replacement request, in which every field is an optional string holding an
 * identifier, the user making the change, or a lost-card reason.
 */
package com.app.mobile.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so callers set only the identifiers they have. By default Gson
 * leaves null fields out of the JSON it writes. It writes the camelCase name and accepts the
 * PascalCase one only when reading.
 */
data class CardReplacementRequest(
    @SerializedName(value = "classicMemberId", alternate = ["ClassicMemberId"])
    val classicMemberId: String? = null,

    @SerializedName(value = "v5EmployeeId", alternate = ["V5EmployeeId"])
    val v5EmployeeId: String? = null,

    @SerializedName(value = "v5EmployerId", alternate = ["V5EmployerId"])
    val v5EmployerId: String? = null,

    @SerializedName(value = "singleCardId", alternate = ["SingleCardId"])
    val singleCardId: String? = null,

    @SerializedName(value = "userMakingChange", alternate = ["UserMakingChange"])
    val userMakingChange: String? = null,

    @SerializedName(value = "lostCardReason", alternate = ["LostCardReason"])
    val lostCardReason: String? = null


)
