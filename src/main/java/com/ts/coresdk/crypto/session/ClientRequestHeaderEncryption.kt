/*
 * Gson header carrying the cipher type, the IV and the crypto session id, each serialized as a
 * string.
 */
package com.ts.coresdk.crypto.session

import com.google.gson.annotations.SerializedName

data class ClientRequestHeaderEncryption(
    @SerializedName("type")
    val type: String,
    @SerializedName("iv")
    val iv: String,
    @SerializedName("crypto_session_id")
    val crypto_session_id: String
)
