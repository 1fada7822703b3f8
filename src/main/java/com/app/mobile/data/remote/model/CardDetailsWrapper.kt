/*
 * Gson-mapped wrapper reading CardInfo from a CardDetailsDto key, either capitalization.
 */
package com.app.mobile.data.remote.model

import com.google.gson.annotations.SerializedName

data class CardDetailsWrapper(
    @SerializedName(value = "CardDetailsDto", alternate = ["cardDetailsDto"])
    val cardDetailsDTO: CardInfo
)
