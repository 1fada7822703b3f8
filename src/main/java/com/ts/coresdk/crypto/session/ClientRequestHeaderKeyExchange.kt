/*
 * Gson header for a key exchange, made of a type, an integer scheme and a string y value.
 */
package com.ts.coresdk.crypto.session

import com.google.gson.annotations.SerializedName

data class ClientRequestHeaderKeyExchange(
    @SerializedName("type")
    val type: String,
    @SerializedName("scheme")
    val scheme: Int,
    @SerializedName("y")
    val y: String
)
