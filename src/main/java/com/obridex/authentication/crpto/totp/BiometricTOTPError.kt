/*
 * Defines a closed set of failure outcomes for biometric TOTP work. Cases with no detail are
 * singleton objects, and detailed cases are data classes that compare by value. Because the
 * interface is sealed, a Kotlin `when` over it can be exhaustive without an else branch.
 */
package com.obridex.authentication.crpto.totp

sealed interface BiometricTOTPError {
    object NativeBiometricsNotAvailable : BiometricTOTPError
    object ApiNotSupported : BiometricTOTPError

    /**
     * `t` is nullable, so a key-loading failure can be reported with only a message when no
     * exception is available.
     */
    data class LoadKeyFailed(
        val errorMsg: String,
        val t: Throwable?
    ) : BiometricTOTPError

    data class GenerateKeyFailed(
        val errorMsg: String,
        val t: Throwable?
    ) : BiometricTOTPError

    object IncorrectURIFormat : BiometricTOTPError

    object NotRegistered : BiometricTOTPError

    // Validation errors
    object InvalidSecret : BiometricTOTPError
    object InvalidAlgorithm : BiometricTOTPError
    object InvalidPeriod : BiometricTOTPError
    object InvalidDigits : BiometricTOTPError

    // Internal errors
    data class Internal(val errorMsg: String) : BiometricTOTPError

    // Biometric Prompt errors
    data class UnableToProcess(val errorMsg: String) : BiometricTOTPError
    data class TimeOut(val errorMsg: String) : BiometricTOTPError
    data class NoSpace(val errorMsg: String) : BiometricTOTPError
    data class Canceled(val errorMsg: String) : BiometricTOTPError
    data class Lockout(val errorMsg: String) : BiometricTOTPError
    data class LockoutPermanent(val errorMsg: String) : BiometricTOTPError
    data class UserCanceled(val errorMsg: String) : BiometricTOTPError
    data class NegativeButton(val errorMsg: String) : BiometricTOTPError
    /**
     * This is the only prompt case whose message is nullable, so readers of `errorMsg` here must
     * handle null.
     */
    data class NoMatch(val errorMsg: String?) : BiometricTOTPError

    object BiometricsSecurityContextShouldBeFragmentActivityOrAppCompactActivity : BiometricTOTPError

}
