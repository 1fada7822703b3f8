package com.app.mobile.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Gson reads either capitalized or camelCase keys but always writes the capitalized name.
 */
data class CardReference(
    @SerializedName(value = "CardId", alternate = ["cardId"]) val cardId: String? = null,
    @SerializedName(value = "PlatformType", alternate = ["platformType"]) val platformType: String? = null
)
