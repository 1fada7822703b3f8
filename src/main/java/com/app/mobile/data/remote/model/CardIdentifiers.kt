/*
 * Pairs a card's platform id with its single-card id; Gson accepts either key casing for both.
 */
package com.app.mobile.data.remote.model

import com.google.gson.annotations.SerializedName

data class CardIdentifiers(
    @SerializedName("PlatformCardId", alternate = ["platformCardId"]) val platformCardId: String,
    @SerializedName("SingleCardId", alternate = ["singleCardId"]) val singleCardId: String,
)
