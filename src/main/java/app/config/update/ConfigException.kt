/*
 * Exception holding an error message; its toString returns a fixed decoded text instead of
 * errorMessage.
 */
package app.config.update

import runtime.strings.StringDecoder

class ConfigException(val errorMessage: String) : Exception() {
    override fun toString(): String {
        return StringDecoder.decode("Y6tY")
    }

}
