package com.ts.coresdk

import com.google.gson.Gson
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

object JsonStringConvertor {
    /**
     * Convert model to json string
     */
    fun <T> convertModelToJsonString(model: T): String? {
      // Any Gson failure, including a Throwable, is swallowed and reported as null, so null can
      // mean either a failed conversion or a null model.
      return  try {
            val gson = Gson()
            gson.toJson(model)
        }catch (e: Throwable){
          null
      }
    }

    /**
     * Convert json string to model
     */
    inline fun <reified T : Any> convertJsonStringToModel(jsonString: String): T? {
        // T is reified so T::class.java reaches Gson; generic type arguments of T are erased, so a
        // List<X> target parses elements as Gson's default types.
        return try {
            val gson = Gson()
            gson.fromJson(jsonString, T::class.java)
        }catch (e: Throwable){
            null
        }
    }

    /**
     * Encodes a kotlinx-serializable model as JSON, leaving out null fields; a failure comes back
     * as a failed Result.
     */
    inline fun <reified T> obsoleteEncodeToString(model: T): Result<String> =
        runCatching { Json { explicitNulls = false }.encodeToString(model) }
}
