/*
 * Holds request header values; only type is required, and every other field accepts null.
 */
package com.obridex.idosdk.network.startjourney

import com.google.gson.annotations.SerializedName

/**
 * Gson writes the data property under the key echo_y; the last five fields default to null, so
 * callers may omit them.
 */
data class RequestHeaders(
    val type: String,
    val flow_id: String?,
    val session_id: String?,
    val device_id: String?,
    val uid: String?,
    @SerializedName("scheme") val scheme: Int? = null,
    @SerializedName("y") val y: String? = null,
    @SerializedName("iv") val iv: String? = null,
    @SerializedName("crypto_session_id") val cryptoSessionId: String? = null,
    @SerializedName("echo_y") val data: String? = null,
)
