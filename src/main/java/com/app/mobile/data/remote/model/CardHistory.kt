/*
 * Gson wrapper holding the list of former cards found under either key spelling.
 */
package com.app.mobile.data.remote.model

import com.google.gson.annotations.SerializedName

data class CardHistory(
    @field:SerializedName(value = "FormerCards", alternate = ["formerCards"])
    val historyCards: List<CardDetails2>
)
