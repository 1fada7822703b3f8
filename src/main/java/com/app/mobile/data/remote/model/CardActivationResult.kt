/*
 * Holds the card activation flag, which Gson reads from PascalCase or camelCase keys.
 */
package com.app.mobile.data.remote.model

import com.google.gson.annotations.SerializedName

data class CardActivationResult(
    @SerializedName("WasActivated", alternate = ["wasActivated"]) val wasActivated: Boolean
)
