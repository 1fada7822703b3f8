/*
 * Gson model pairing a required claim id with its status string.
 */
package com.app.data.remote.api.model

import com.google.gson.annotations.SerializedName

data class ClaimStatus(
    @SerializedName("claimid")
    val claimId: String,
    @SerializedName("status")
    val status: String
)
