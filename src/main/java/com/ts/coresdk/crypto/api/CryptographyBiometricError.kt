/*
 * Closed set of biometric cryptography failures: three cases carry a message and an optional
 * cause, and the rest are singletons with no detail.
 */
package com.ts.coresdk.crypto.api

sealed interface CryptographyBiometricError : BaseCryptographyError {
    data class LoadKeyFailed(val errorMessage: String, val throwable: Throwable?) : CryptographyBiometricError
    data class GenerateKeyFailed(val errorMessage: String, val throwable: Throwable?) : CryptographyBiometricError
    data class InternalError(val errorMessage: String, val throwable: Throwable?) : CryptographyBiometricError
    /**
     * The six objects name device or enrollment conditions; because the interface is sealed, a
     * `when` over it is exhaustive only when it handles all nine cases.
     */
    object BiometricErrorNoHardware : CryptographyBiometricError
    object BiometricErrorHWUnavailable : CryptographyBiometricError
    object BiometricErrorNonEnrolled : CryptographyBiometricError
    object BiometricErrorSecurityUpdateRequired : CryptographyBiometricError
    object BiometricErrorUnsupported : CryptographyBiometricError
    object BiometricErrorStatusUnknown : CryptographyBiometricError
}
