package com.app.mobile.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Asks to activate a member's card: the card's last four digits and id, who submits the request,
 * and the status and request type the card service expects.
 */
data class ActivateCardRequest(
    @SerializedName(value = "CardNumber", alternate = ["cardNumber"]) val cardNumber: String? = null,
    @SerializedName(value = "CardMemberId", alternate = ["cardMemberId"]) val cardMemberId: Int = 0,
    @SerializedName(value = "SubmitterUserId", alternate = ["submitterUserId"]) val submitterUserId: String? = null,
    @SerializedName(value = "Status", alternate = ["status"]) val status: String? = null,
    @SerializedName(value = "Type", alternate = ["type"]) val type: String? = null,
    @SerializedName(value = "Id", alternate = ["id"]) val id: String? = null
)
