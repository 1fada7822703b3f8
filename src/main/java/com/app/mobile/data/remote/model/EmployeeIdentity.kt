/*
 * Gson model holding three identifier strings; writes camelCase keys, also parses PascalCase ones.
 */
package com.app.mobile.data.remote.model

import com.google.gson.annotations.SerializedName

data class EmployeeIdentity(
    @SerializedName(value = "classicMemberId", alternate = ["ClassicMemberId"])
    val memberId: String,

    @SerializedName(value = "v5EmployeeId", alternate = ["V5EmployeeId"])
    val v5EmployeeId: String,

    @SerializedName(value = "v5EmployerId", alternate = ["V5EmployerId"])
    val v5EmployerId: String
)
