/*
 * Wraps a result string that only this module can construct.
 */
package com.obridex.authentication

class AuthenticationResult internal constructor(private val result: String) {
    fun result(): String {
        return this.result
    }
}
