/*
 * Gson model of one purse account: its name, its platform account number and whether it is
 * suspended.
 */
package com.app.mobile.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Keys may arrive capitalized or in camelCase.
 */
data class PurseAccount(
    @field:SerializedName(value = "IsSuspended", alternate = ["isSuspended"])
    val isSuspended: Boolean,
    @field:SerializedName(value = "PlatformAccountNumber", alternate = ["platformAccountNumber"])
    val platformAccountNumber: String,
    @field:SerializedName(value = "PurseName", alternate = ["purseName"])
    val purseName: String
)
