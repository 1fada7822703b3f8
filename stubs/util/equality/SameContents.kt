// Stand-in for the obfuscation runtime's list-equality extension, which this source tree does not hold.
package util.equality

fun <T> List<T>.sameContents(other: List<T>): Boolean = this == other
