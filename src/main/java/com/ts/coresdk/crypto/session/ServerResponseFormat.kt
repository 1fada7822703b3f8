/*
 * Generic Gson envelope for server replies: an error code and message, typed headers and a mutable
 * string data field.
 */
package com.ts.coresdk.crypto.session

import com.google.gson.annotations.SerializedName

data class ServerResponseFormat<T>(
    @SerializedName("error_code") val error_code: Int,
    @SerializedName("error_message") val error_message: String,
    @SerializedName("headers") val headers: List<T>,
    @SerializedName("data") var data: String
)
