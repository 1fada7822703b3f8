// Stand-in for the obfuscation runtime's second string decoder, which this source tree does not hold.
// It decodes nothing: every call hands back the key it is given.
package kDB0q7.tkrD55

object cdBPQ5 {
    @JvmStatic fun ugp327(key: String): String = key
}
