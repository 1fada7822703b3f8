/*
 * Holds two integer settings and one string that Gson maps to and from JSON by serialized name.
 */
package app.auth

import com.google.gson.annotations.SerializedName

data class CryptoSettings(
    @SerializedName("pbkdf_iterations_count") val pbkdfIterationsCount: Int,
    @SerializedName("pbkdf_key_size") val pbkdfKeySize: Int,
    @SerializedName("pbkdfAlgorithm") val pbkdfAlgorithm: String
)
