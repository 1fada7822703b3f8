// Stand-in for the obfuscation runtime's Base64 helper, which this source tree does not hold.
// decode uses android.util.Base64 and answers the fallback when the text is not Base64.
package app.util

import android.util.Base64

object Base64Codec {
    @JvmStatic fun decode(text: String?, fallback: ByteArray?): ByteArray? =
        try {
            if (text == null) fallback else Base64.decode(text, Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            fallback
        }
}
