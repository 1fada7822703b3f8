/*
 * Exception holding a list of error strings; toString prefixes a decoded label.
 */
package app.error

import runtime.strings.StringDecoder

class ErrorListException(
    errors: ArrayList<String>

): Exception() {
    val errorInTests: List<String> = errors

    override fun toString(): String {
       return StringDecoder.decode("YFp0P") + errorInTests
    }
}
