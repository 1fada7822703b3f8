/*
 * Rewrites environment names and URLs for a single sign-on flow, with every matched and
 * replacement text taken from decoded literals.
 */
package app.format

import runtime.strings.StringDecoder

object SsoUrlHelper {
    private val PROD_MOBILE_STRING_TO_REMOVE = StringDecoder.decode("YY001")
    private val PROD_MY_REPLACEMENT_STRING = StringDecoder.decode("YY009")
    private val ENC_TOKEN = StringDecoder.decode("YY00X")
    private val ALT_ENC_TOKEN = StringDecoder.decode("YY00L")

    fun updateEnvironmentForSso(env: String): String {
        return env.replace(StringDecoder.decode("YY00E"), StringDecoder.decode("YY00w"))
    }

    /**
     * Reads the token from the headers, trims a decoded text from both ends of baseUrl, replaces
     * another decoded text inside it, then appends a decoded joiner and the token.
     */
    fun updateSsoResponseUrl(baseUrl: String, headers: Map<String, String>?): String {

        // Falls back to a second header when the first one is missing
        var encToken = headers?.get(StringDecoder.decode("YY003"))
        if (encToken == null) {
            encToken = headers?.get(StringDecoder.decode("YY00D"))
        }

        val stringToRemove = StringDecoder.decode("YY00I")
        val baseUrl = baseUrl
            .removePrefix(stringToRemove)
            .removeSuffix(stringToRemove)
            .replace(StringDecoder.decode("YY00c"), StringDecoder.decode("YY00T"))

        // If headers is null or lacks both keys, encToken is null and interpolation appends the
        // text null.
        return "$baseUrl${StringDecoder.decode("YY00G")}$encToken"
    }
}
