/*
 * Models the failures a TOTP operation can report as a closed hierarchy, so a `when` over
 * TSTOTPError can be exhaustive without an else branch. Data classes carry their own text and
 * compare by value, while the objects are single shared instances.
 */
package com.obridex.authentication.crpto.totp

/**
 * Common TOTP errors
 *
 */
sealed class TSTOTPError(open val errorMsg: String?, open val t: Throwable? = null) {
    /**
     * The cause is always null here, and message is passed up rather than overridden, so errorMsg
     * returns the same text.
     */
    data class SDKNotInitialized(val message: String): TSTOTPError(message, null)
    /**
     * Api is not supported
     */
    data class ApiNotSupported(override val errorMsg: String?, override val t: Throwable?) : TSTOTPError(errorMsg, t)

    /**
     * Internal error with an optional underlying cause
     */
    data class InternalError(override val errorMsg: String?, override val t: Throwable?) : TSTOTPError(errorMsg, t)

    /**
     * Both key-failure variants narrow errorMsg to a non-null String.
     */
    data class LoadKeyFailed(override val errorMsg: String, override val t: Throwable?) : TSTOTPError(errorMsg, t)
    data class GenerateKeyFailed(override val errorMsg: String, override val t: Throwable?) : TSTOTPError(errorMsg, t)

    //TOTP errors
    object NotRegistered: TSTOTPError(null)
    /**
     * These objects pass only null, so errorMsg and t are both null.
     */
    object InvalidDigits : TSTOTPError(null)
    object InvalidPeriod : TSTOTPError(null)
    object InvalidAlgorithm : TSTOTPError(null)
    object InvalidSecret : TSTOTPError(null)
    object IncorrectURIFormat : TSTOTPError(null)
    object NativeBiometricsNotAvailable : TSTOTPError(null)
    object BiometricsSecurityContextShouldBeFragmentActivityOrAppCompatActivity: TSTOTPError(null)

    /**
     * These variants take no cause, so t falls back to the base default of null.
     */
    data class UnableToProcess(override val errorMsg: String) : TSTOTPError(errorMsg)
    data class TimeOut(override val errorMsg: String) : TSTOTPError(errorMsg)
    data class NoSpace(override val errorMsg: String) : TSTOTPError(errorMsg)
    data class Canceled(override val errorMsg: String) : TSTOTPError(errorMsg)
    data class Lockout(override val errorMsg: String) : TSTOTPError(errorMsg)
    data class LockoutPermanent(override val errorMsg: String) : TSTOTPError(errorMsg)
    data class UserCanceled(override val errorMsg: String) : TSTOTPError(errorMsg)
    data class NegativeButton(override val errorMsg: String) : TSTOTPError(errorMsg)
    /**
     * Unlike its siblings, NoMatch accepts a null message.
     */
    data class NoMatch(override val errorMsg: String?) : TSTOTPError(errorMsg)
}
