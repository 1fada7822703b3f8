/*
 * Holds an authentication's key id and signature string, readable only through accessor methods.
 */
package com.obridex.authentication.biometrics

class TSBiometricsAuthResult(private val keyId: String, private val signature: String) {
    fun keyId(): String = keyId

    fun signature(): String = signature
}
