/*
 * Gson header that unites the key exchange and encryption header fields. Every field except type
 * and crypto_session_id is nullable, and the echo_y key maps to the data property.
 */
package com.ts.coresdk.crypto.session

import com.google.gson.annotations.SerializedName

data class TSHeader(
    @SerializedName("type")
    val type: String,
    @SerializedName("scheme")
    val scheme: Int?,
    @SerializedName("y")
    val y: String?,
    @SerializedName("iv")
    val iv: String?,
    @SerializedName("crypto_session_id")
    val cryptoSessionId: String,
    @SerializedName("echo_y")
    val data: String?
)
