/*
 * Carries the Set<String> type for Gson, which erasure would otherwise lose.
 */
package app.messaging

import com.google.gson.reflect.TypeToken

class StringSetTypeToken : TypeToken<Set<String>>()
