/*
 * Gson request body for the key exchange; its single event_type field defaults to a fixed greeting
 * string.
 */
package com.ts.coresdk.crypto.session

import com.google.gson.annotations.SerializedName

data class ClientRequestBodyKeyExchange(
    @SerializedName("event_type")
    val eventType: String = "Hello Encrypted World"
) {
    override fun toString(): String = "ClientRequestBodyKeyExchange(r=$eventType)"
}
