/*
 * Wraps a result string; encodedResult and result return the same value.
 */
package com.obridex.authentication

class RegistrationResult constructor(private val result: String) {
    fun encodedResult(): String {
        return result
    }

    fun result(): String {
        return result
    }
}
