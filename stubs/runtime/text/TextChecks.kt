// Stand-in for the obfuscation runtime's text-equality helper, which this source tree does not hold.
package runtime.text

object TextChecks {
    @JvmStatic fun areEqual(a: Any?, b: Any?): Boolean = a == b
}
