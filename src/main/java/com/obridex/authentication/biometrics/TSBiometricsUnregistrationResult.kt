/*
 * Holds the key ID returned by a biometrics unregistration.
 */
package com.obridex.authentication.biometrics

public class TSBiometricsUnregistrationResult(private val keyId: String) {
    /** Key ID result. */
    public fun keyId(): String = this.keyId
}
