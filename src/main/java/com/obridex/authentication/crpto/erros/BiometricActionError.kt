package com.obridex.authentication.crpto.erros

import a.CryptoError

/**
 * Why a crypto action behind a biometric prompt failed: a key or API failure, or the prompt's own
 * outcome. Either field may be null when no message or cause exists.
 */
sealed class BiometricActionError(open val errorMsg: String?, open val t: Throwable?) : CryptoError {
    /**
     * These four and Other may carry a cause. The prompt outcomes below never do, and their t is
     * always null.
     */
    data class ApiNotSupported(override val errorMsg: String?, override val t: Throwable?) : BiometricActionError(errorMsg, t)
    data class InternalError(override val errorMsg: String?, override val t: Throwable?) : BiometricActionError(errorMsg, t)
    data class LoadKeyFailed(override val errorMsg: String?, override val t: Throwable?) : BiometricActionError(errorMsg, t)
    data class GenerateKeyFailed(override val errorMsg: String?, override val t: Throwable?) : BiometricActionError(errorMsg, t)
    data class UserCanceled(override val errorMsg: String) : BiometricActionError(errorMsg, null)
    data class Canceled(override val errorMsg: String) : BiometricActionError(errorMsg, null)
    data class NegativeButton(override val errorMsg: String) : BiometricActionError(errorMsg, null)
    data class TimeOut(override val errorMsg: String) : BiometricActionError(errorMsg, null)
    data class NoSpace(override val errorMsg: String) : BiometricActionError(errorMsg, null)
    /**
     * Unlike the other prompt outcomes, NoMatch and UnKnown allow a null message.
     */
    data class NoMatch(override val errorMsg: String?) : BiometricActionError(errorMsg, null)
    data class UnableToProcess(override val errorMsg: String) : BiometricActionError(errorMsg, null)
    data class Lockout(override val errorMsg: String) : BiometricActionError(errorMsg, null)
    data class LockoutPermanent(override val errorMsg: String) : BiometricActionError(errorMsg, null)
    data class UnKnown(override val errorMsg: String?) : BiometricActionError(errorMsg, null)
    data class Other(override val errorMsg: String?, override val t: Throwable?) : BiometricActionError(errorMsg, t)
}
