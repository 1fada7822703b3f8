/*
 * Gson type token capturing Set<String> so its generic type survives erasure.
 */
package app.messaging

import com.google.gson.reflect.TypeToken

class AltStringSetTypeToken : TypeToken<Set<String>>()
