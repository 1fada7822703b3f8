/*
 * Gson model for one entry in a dependent's list of available cards, with its account, purse names
 * and card type.
 */
package com.app.mobile.data.remote.model

import com.google.gson.annotations.SerializedName
import app.main.AccountTypes

/**
 * Gson reads each field from either the PascalCase or the camelCase key but writes only the
 * PascalCase one.
 */
data class AvailableCard(
    @SerializedName(value = "CardAccountId", alternate = ["cardAccountId"])
    val cardAccountId: String,

    @SerializedName(value = "PurseNames", alternate = ["purseNames"])
    val purseNames: List<String>,

    @SerializedName(value = "AvailableCardType", alternate = ["availableCardType"])
    val availableCardType: AccountTypes.CardType
)
