package com.example.app.model.network.login.verification.request

import com.google.gson.annotations.SerializedName

/**
 * Asks the online ID check for a one-time code: how it is delivered and to which phone.
 */
data class SendCodeRequest(
    @SerializedName("method") val method: String,
    @SerializedName("phoneSelected") val phoneSelected: String
)
