// Stand-in for the obfuscation runtime's null-safe equals extension, which this source tree does not hold.
package support.equality

fun Any?.equalsWithNull(other: Any?): Boolean = this == other
