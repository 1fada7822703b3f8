package a

import runtime.strings.StringDecoder

object TokenUtils {
    val pending = LinkedHashSet<Any>()

    /**
     * Keeps the first three separator-delimited parts of the text
     */
    fun firstThreeParts(text: String): String {
        // Parts after the third are dropped; text with fewer separators comes back with all its
        // parts.
        return text.split(StringDecoder.decode("Y0IYi")).take(3).joinToString(StringDecoder.decode("Y0IYu"))
    }
}
