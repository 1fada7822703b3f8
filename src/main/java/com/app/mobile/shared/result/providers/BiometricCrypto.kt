package com.app.mobile.shared.result.providers

import javax.crypto.Cipher

/**
 * BiometricCrypto interface provides access to key cipher methods for biometrics
 */
interface BiometricCrypto {
    /**
     * Determines if the biometrics hardware is available and enrolled on the device.
     *
     * @return A [Boolean] that indicates if the biometrics hardware is available and enrolled.
     */
    fun isBiometricsHwAvailableAndEnrolled(): Boolean
    /**
     * True when the hardware exists but nothing is enrolled, letting callers prompt for enrollment
     * rather than hide biometrics.
     */
    fun isBiometricsHwAvailableButNotEnrolled(): Boolean
    /**
     * Gets an initialized crypto used to encrypt data.
     *
     * @return A [Cipher] that has not been used yet.
     */
    fun getInitializedCipherForEncryption(): Cipher?
    /**
     * Gets a cipher used for decryption to be created when encrypted data has been seen. It
     * cannot be reused across two different decryption operations.
     *
     * @return An initialized [Cipher] unique to the initializationVector given.
     */
    fun getInitializedCipherForDecryption(initializationVector: ByteArray): Cipher?
}
