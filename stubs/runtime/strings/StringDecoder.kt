// Stand-in for the obfuscation runtime's string decoder, which this source tree does not hold.
// It decodes nothing: every call hands back the key it is given.
package runtime.strings

object StringDecoder {
    @JvmStatic fun decode(key: String): String = key
    @JvmStatic fun ugp327(key: String): String = key
    @JvmStatic fun getStringLiteralFromString(key: String): String = key
    @JvmStatic fun decrypt(key: String): String = key
    @JvmStatic fun decodeRuntime(key: String): String = key
}
