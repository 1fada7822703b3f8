/*
 * Holds the key ID and signature produced by a native biometrics approval.
 */
package com.obridex.authentication.biometrics

public class TSNativeBiometricsApprovalResult(
    private val keyId: String,
    private val signature: String
){
    public fun keyId(): String = this.keyId
    public fun signature(): String = this.signature
}
