package com.ts.coresdk.crypto.session

import com.google.gson.annotations.SerializedName

/**
 * A request body encrypted under the crypto session: the session header in clear, the original
 * headers and data encrypted (Base64).
 */
data class EncryptedRequest(
    @SerializedName("crypto_session_headers")
    val cryptoSessionHeaders: List<ClientRequestHeaderEncryption>,
    @SerializedName("headers")
    val headers: List<String>?,
    @SerializedName("data")
    val data: String
)
