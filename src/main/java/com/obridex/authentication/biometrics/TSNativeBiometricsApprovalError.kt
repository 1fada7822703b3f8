/*
 * A closed set of error results for a native biometrics approval flow. Every subtype hands its own
 * message, and in some cases a throwable, up to the base constructor. Callers can therefore read
 * errorMessage and throwable from any subtype without matching on it, or use an exhaustive when to
 * tell the cases apart.
 */
package com.obridex.authentication.biometrics

/**
 * Because the class is sealed and all subtypes are nested here, a when over it needs no else
 * branch.
 */
sealed class TSNativeBiometricsApprovalError(val errorMessage: String?, val throwable: Throwable?) {

    data class SDKNotInitialized(val message: String) :
        TSNativeBiometricsApprovalError(message, null)

    /**
     * Only NetworkError, InternalError, NotRegistered and Other can carry a cause. The first three
     * default it to null, so they can be built from a message alone.
     */
    data class NetworkError(val message: String, val exception: Throwable? = null) :
        TSNativeBiometricsApprovalError(message, exception)

    data class InternalError(val message: String, val exception: Throwable? = null) :
        TSNativeBiometricsApprovalError(message, exception)

    data class NotRegistered(val message: String, val exception: Throwable? = null) :
        TSNativeBiometricsApprovalError(message, exception)

    /**
     * This and the other biometric-specific subtypes always pass a null throwable.
     */
    data class BiometricErrorNoHardware(val message: String) :
        TSNativeBiometricsApprovalError(message, null)

    data class BiometricErrorHWUnavailable(val message: String) :
        TSNativeBiometricsApprovalError(message, null)

    data class BiometricErrorNonEnrolled(val message: String) :
        TSNativeBiometricsApprovalError(message, null)

    data class BiometricErrorSecurityUpdateRequired(val message: String) :
        TSNativeBiometricsApprovalError(message, null)

    data class BiometricErrorUnsupported(val message: String) :
        TSNativeBiometricsApprovalError(message, null)

    data class BiometricErrorStatusUnknown(val message: String) :
        TSNativeBiometricsApprovalError(message, null)

    data class UnableToProcess(val message: String) :
        TSNativeBiometricsApprovalError(message, null)

    data class TimeOut(val message: String) :
        TSNativeBiometricsApprovalError(message, null)

    data class NoSpace(val message: String) :
        TSNativeBiometricsApprovalError(message, null)

    data class Canceled(val message: String) :
        TSNativeBiometricsApprovalError(message, null)

    data class Lockout(val message: String) :
        TSNativeBiometricsApprovalError(message, null)

    data class LockoutPermanent(val message: String) :
        TSNativeBiometricsApprovalError(message, null)

    data class UserCanceled(val message: String) :
        TSNativeBiometricsApprovalError(message, null)

    data class NegativeButton(val message: String) :
        TSNativeBiometricsApprovalError(message, null)

    /**
     * NoMatch, UnKnown and Other take a nullable message, so errorMessage can be null only for
     * these three.
     */
    data class NoMatch(val message: String?) : TSNativeBiometricsApprovalError(message, null)

    data class UnKnown(val message: String?) : TSNativeBiometricsApprovalError(message, null)

    /**
     * Other has no defaults, so callers must pass both values, even as null.
     */
    data class Other(val message: String?, val exception: Throwable?) :
        TSNativeBiometricsApprovalError(message, exception)
}
