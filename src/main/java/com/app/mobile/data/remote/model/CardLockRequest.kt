/*
 * Gson body to lock or unlock one card by id; serializes PascalCase keys and also reads camelCase
 * ones.
 */
package com.app.mobile.data.remote.model

import com.google.gson.annotations.SerializedName

data class CardLockRequest(
    @SerializedName(value = "CardId", alternate = ["cardId"])
    val cardId: Int,

    @SerializedName(value = "IsLocked", alternate = ["isLocked"])
    val isLocked: Boolean,

    @SerializedName(value = "RequestedBy", alternate = ["requestedBy"])
    val requestedBy: String
)
