/*
 * Gson model that names one card by its last four digits and numeric id, plus member, employer,
 * employee and changing-user ids and an optional platform type.
 */
package com.app.mobile.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * On reading, Gson accepts either key spelling for each field, and on writing it emits the
 * PascalCase name.
 */
data class CardReference(
    @field:SerializedName(value = "Last4", alternate = ["last4"])
    val last4: String,
    @field:SerializedName(value = "CardId", alternate = ["cardId"])
    val cardId: Int,
    @field:SerializedName(value = "ClassicMemberId", alternate = ["classicMemberId"])
    val classicMemberId: String,
    @field:SerializedName(value = "V5EmployerId", alternate = ["v5EmployerId"])
    val v5EmployerId: String,
    @field:SerializedName(value = "V5EmployeeId", alternate = ["v5EmployeeId"])
    val v5EmployeeId: String,
    @field:SerializedName(value = "UserMakingChange", alternate = ["userMakingChange"])
    val userMakingChange: String,
    @SerializedName(value = "PlatformType", alternate = ["platformType"]) val platformType: String? = null
)
