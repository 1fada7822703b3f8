/*
 * Treats a JWT as expired unless its second dot-separated segment base64url-decodes to JSON with a
 * numeric exp claim, in seconds, not yet passed; any parse failure counts as expired.
 */
package app.token

import android.util.Base64
import org.json.JSONObject

object TokenExpiry {
    @JvmStatic
    fun isTokenExpired(jwtToken: String): Boolean {
        val payload = try {
            val parts = jwtToken.split(".")
            if (parts.size >= 2) {
                val decoded = Base64.decode(parts[1], Base64.URL_SAFE)
                JSONObject(String(decoded, Charsets.UTF_8))
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }

        if (payload == null) return true
        return try {
            val expTime = payload.getLong("exp")
            val nowSeconds = System.currentTimeMillis() / 1000
            // Strict comparison: with exp 1000 the token is still valid at second 1000.
            nowSeconds > expTime
        } catch (e: Throwable) {
            true
        }
    }
}
