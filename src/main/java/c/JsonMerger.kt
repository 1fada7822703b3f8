/*
 * Recursively copies one JSONObject into another, modifying and returning the target.
 */
package c

import org.json.JSONObject

object JsonMerger {

  fun mergeJson(source: JSONObject, target: JSONObject): JSONObject {
    val keys = source.keys()
    while (keys.hasNext()) {
      val key = keys.next()
      val value = source[key]
      // Only objects present on both sides merge. Example: {a:{b:1}} into {a:{c:2}} gives
      // {a:{b:1,c:2}}.
      if (target.has(key) && value is JSONObject) {
        val newTarget = target.getJSONObject(key)
        mergeJson(value, newTarget)
      } else {
        target.put(key, value)
      }
    }
    return target
  }
}
