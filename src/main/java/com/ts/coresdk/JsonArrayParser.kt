/*
 * Parses text as a Gson JsonArray; any thrown error, including non-array input, yields null.
 */
package com.ts.coresdk

import com.google.gson.JsonArray
import com.google.gson.JsonParser

fun parseJsonArray(jsonString: String): JsonArray? {
    return try {
        JsonParser().parse(jsonString).asJsonArray
    } catch (ex: Throwable) {
        null
    }
}
