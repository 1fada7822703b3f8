// Stand-in for the obfuscation runtime's string-extension decoder, which this source tree does not hold.
// It decodes nothing: the key is handed back.
package support.strings

fun String.decodeString(): String = this
