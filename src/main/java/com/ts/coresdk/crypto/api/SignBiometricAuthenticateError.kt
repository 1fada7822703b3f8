/*
 * Models a closed set of error outcomes, each carrying a message, so a `when` over the sealed type
 * can cover every variant without an else branch.
 */
package com.ts.coresdk.crypto.api

/**
 * The base message is nullable; eight variants narrow it to a non-null String, while NoMatch,
 * UnKnown and Other keep it nullable.
 */
sealed class SignBiometricAuthenticateError(open val errorMsg: String?) {
    data class UnableToProcess(override val errorMsg: String) : SignBiometricAuthenticateError(errorMsg)
    data class TimeOut(override val errorMsg: String) : SignBiometricAuthenticateError(errorMsg)
    data class NoSpace(override val errorMsg: String) : SignBiometricAuthenticateError(errorMsg)
    data class Canceled(override val errorMsg: String) : SignBiometricAuthenticateError(errorMsg)
    data class Lockout(override val errorMsg: String) : SignBiometricAuthenticateError(errorMsg)
    data class LockoutPermanent(override val errorMsg: String) : SignBiometricAuthenticateError(errorMsg)
    data class UserCanceled(override val errorMsg: String) : SignBiometricAuthenticateError(errorMsg)
    data class NegativeButton(override val errorMsg: String) : SignBiometricAuthenticateError(errorMsg)
    data class NoMatch(override val errorMsg: String?): SignBiometricAuthenticateError(errorMsg)
    data class UnKnown(override val errorMsg: String?): SignBiometricAuthenticateError(errorMsg)
    /**
     * Other also holds a possibly null Throwable; as a data class, its equality and hashCode
     * compare both the message and the throwable.
     */
    data class Other(override val errorMsg: String?, val t: Throwable?): SignBiometricAuthenticateError(errorMsg)
}
