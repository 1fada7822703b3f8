// Stand-in for the obfuscation runtime's equality helper, which this source tree does not hold.
package protect.compare

object Equality {
    @JvmStatic fun areEqual(a: Any?, b: Any?): Boolean = a == b
}
