/*
 * Gson model of a card-details reply carrying the card, an error code and a success flag, read
 * from PascalCase or camelCase keys.
 */
package com.app.mobile.data.remote.model

import com.google.gson.annotations.SerializedName

data class CardDetailsResponse(
    @field:SerializedName(value = "CardDetails", alternate = ["cardDetails"])
    val cardDetailsDto: CardInfo,
    @field:SerializedName(value = "ErrorCode", alternate = ["errorCode"])
    val errorCode: String,
    @field:SerializedName(value = "IsSuccess", alternate = ["isSuccess"])
    val isSuccess: Boolean
)
