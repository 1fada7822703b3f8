// Stand-in for the obfuscation runtime's string cipher, which this source tree does not hold.
// It decodes nothing: every call hands back the key it is given.
package support.text

object StringCipher {
    @JvmStatic fun decode(key: String): String = key
}
