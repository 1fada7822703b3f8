/*
 * Each way a biometric registration can fail is a subclass of this sealed class, so a `when` over
 * it can cover every case. Every subclass passes its message to eM and its cause, or null, to tw,
 * so callers can read both without matching the subtype.
 */
package com.obridex.authentication.biometrics

/**
 * tw can be non-null only for NetworkError, InternalError and GenerateKeyFailed.
 */
sealed class TSBiometricsRegistrationError(
    val eM: String,
    val tw: Throwable?
) {
    data class SDKNotInitialized(val message: String) : TSBiometricsRegistrationError(message, null)
    data class NetworkError(val message: String, val t: Throwable? = null) : TSBiometricsRegistrationError(message, t)
    data class InternalError(val message: String, val t: Throwable? = null) : TSBiometricsRegistrationError(message, t)
    /**
     * Unlike NetworkError and InternalError, the cause has no default here and must be passed,
     * even as null.
     */
    data class GenerateKeyFailed(val errorMessage: String, val throwable: Throwable?) :
        TSBiometricsRegistrationError(errorMessage, throwable)
    data class BiometricErrorNoHardware(val errorMessage: String) : TSBiometricsRegistrationError(errorMessage, null)
    data class BiometricErrorHWUnavailable(val errorMessage: String) : TSBiometricsRegistrationError(errorMessage, null)
    data class BiometricErrorNonEnrolled(val errorMessage: String) : TSBiometricsRegistrationError(errorMessage, null)
    data class BiometricErrorSecurityUpdateRequired(val errorMessage: String) : TSBiometricsRegistrationError(errorMessage, null)
    data class BiometricErrorUnsupported(val errorMessage: String) : TSBiometricsRegistrationError(errorMessage, null)
    data class BiometricErrorStatusUnknown(val errorMessage: String) :  TSBiometricsRegistrationError(errorMessage, null)
}
