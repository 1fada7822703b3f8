// Stand-in for the obfuscation runtime's string-equality extension, which this source tree does not hold.
package lib.util

fun String?.isEqual(other: String?): Boolean = this == other
