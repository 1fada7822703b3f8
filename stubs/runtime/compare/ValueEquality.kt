// Stand-in for the obfuscation runtime's value-comparison helper, which this source tree does not hold.
// compare has compareTo semantics: negative, zero or positive.
package runtime.compare

object ValueEquality {
    @JvmStatic fun <T : Comparable<T>> compare(a: T, b: T): Int = a.compareTo(b)
}
