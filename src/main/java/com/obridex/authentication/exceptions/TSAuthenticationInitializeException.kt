/*
 * Initialization failure: no message goes to Exception, so toString is what lists the missing
 * parameter names.
 */
package com.obridex.authentication.exceptions

class TSAuthenticationInitializeException(private val missingParameters: List<String>): Exception() {
    override fun toString(): String {
        return "The following parameters are missing: $missingParameters"
    }
}
