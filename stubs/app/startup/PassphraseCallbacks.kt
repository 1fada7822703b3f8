// Stand-in for the app-shielding runtime's native bridge, which this source tree does not hold (no native library).
// Without it no certificates are bundled, no shield flag is on, no action is blocked and transform hands its
// input back; parseNative parses a query string in plain code.
package app.startup

import java.net.URLDecoder

object PassphraseCallbacks {
    @JvmStatic fun getBundledCertificates(): String = ""

    @JvmStatic fun isFlagEnabled(flag: String): Boolean = false

    @JvmStatic fun isAllowed(action: String): Boolean = true

    @JvmStatic fun transform(input: String): String = input

    /**
     * Returns key, value pairs: the given ones first, then those of the query (after any '?'), decoded.
     * With [onlySpecifiedScheme] only query keys that are among the given keys are taken.
     */
    @JvmStatic fun parseNative(
        query: String?,
        onlySpecifiedScheme: Boolean,
        keys: Array<String>?,
        values: Array<String>?,
        count: Int,
    ): Array<String> {
        val out = ArrayList<String>()
        for (i in 0 until count) {
            out.add(keys!![i])
            out.add(values!![i])
        }
        val given = keys?.toSet() ?: emptySet()
        for (part in query.orEmpty().substringAfter('?').split('&')) {
            if (part.isEmpty()) continue
            val key = URLDecoder.decode(part.substringBefore('='), "UTF-8")
            if (onlySpecifiedScheme && key !in given) continue
            out.add(key)
            out.add(URLDecoder.decode(part.substringAfter('=', ""), "UTF-8"))
        }
        return out.toTypedArray()
    }
}
