/*
 * Holds one instruction by step id and type, with an optional JSON data object.
 */
package com.obridex.idosdk.network.startjourney

import com.google.gson.annotations.SerializedName

import org.json.JSONObject

data class SDKInstruction(
    @SerializedName("data")
    val data : JSONObject?,
    @SerializedName("step_id")
    val stepId: String,
    @SerializedName("type")
    val type: String
)
