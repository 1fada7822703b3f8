/*
 * Holds a registration's key id, public key and key type, plus optional attestation bytes.
 */
package com.obridex.authentication.biometrics

class TSBiometricsRegistrationResult(private val keyId: String, private val publicKey: String, private val keyType: String, private val attestationData : ByteArray?) {
    /**
     * Returns the stored array itself, not a copy.
     */
    fun attestationData(): ByteArray? = attestationData

    fun keyId(): String = keyId

    fun keyType(): String = keyType

    fun publicKey(): String = publicKey
}
