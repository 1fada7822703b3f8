/*
 * Generic data holder whose toString places the value between a decoded prefix and a decoded
 * suffix.
 */
package app.ui.components

import runtime.strings.StringDecoder

data class ValueBox<T>(val value: T) {
    override fun toString(): String {
        return StringBuilder(StringDecoder.decode("YosVE")).append(value).append(StringDecoder.decode("YosVw")).toString()
    }
}
