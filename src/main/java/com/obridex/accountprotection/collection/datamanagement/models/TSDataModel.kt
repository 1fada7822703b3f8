/*
 * Holds one batch of collected events with request and identity fields, and serializes it into a
 * JSON payload.
 */
package com.obridex.accountprotection.collection.datamanagement.models

import org.json.JSONArray
import org.json.JSONObject

internal data class TSDataModel (
    val requestTimeStamp: Long,
    val clientId: String,
    val deviceId: String,
    val userId: String,
    val events: List<JSONObject>,
    val applicationId: String,
    val appVersion: String,
    val sdkVersion: String,
    val keyIdentifier: String?
) {
    fun toJson(): JSONObject {
        return try {
           JSONObject().apply {
               put("requestTimeStamp", requestTimeStamp)
               put("sdkPlatform", "Android")
               put("clientId", clientId)
               put("deviceId", deviceId)
               put("userId", userId)
               // sessionToken is always the constant true, not a token string.
               put("sessionToken", true)
               put("applicationId", applicationId)
               put("appVersion", appVersion)
               put("sdkVersion", sdkVersion)
               // A null keyIdentifier leaves the key out, since org.json put with a null value
               // removes the mapping.
               put("keyIdentifier", keyIdentifier)

               val eventsArray = JSONArray().apply {
                   // Events are added in list order; an empty list yields an empty events array.
                   events.forEach { event -> put(event) }
               }
               put("events", eventsArray)
           }
        } catch (t: Throwable) {
            // Fall back to an empty object if serialization fails.
            JSONObject()
        }
    }
}
