package com.obridex.authentication.biometrics

/**
 * The [TSBiometricsAuthError] class contains values that represent various arguments of errors for authentication operations
 *
 * @property eM The description associated with the error.
 * @property tw The throwable cause of the error.
 */
sealed class TSBiometricsAuthError(val eM: String?, val tw: Throwable?) {

    /**
     * Describes the error cause as the SDK not being initialized.
     *
     * @property message A description of the error.
     */
    data class SDKNotInitialized(val message: String) :
        TSBiometricsAuthError(eM = message, tw = null)

    /**
     * Describes the error cause as network issues occured.
     *
     * @property message A description of the error.
     * @property t The throwable value of the error.
     */
    data class NetworkError(val message: String, val t: Throwable? = null) :
        TSBiometricsAuthError(eM = message, tw = t)

    /**
     * Describes the error cause as an internal error within the framework.
     *
     * @property message A description of the error.
     * @property t The throwable value of the error.
     */
    data class InternalError(val message: String, val t: Throwable? = null) :
        TSBiometricsAuthError(eM = message, tw = t)

    /**
     * Describes the error cause as the device that is equipped with Biometrics isn't registered with a human identity (Membership).
     *
     * @property message A description of the error.
     * @property t The throwable value of the error.
     */
    data class NOT_REGISTERED(val message: String, val t: Throwable? = null) :
        TSBiometricsAuthError(eM = message, tw = t)

    /**
     * Describes the error cause as Biometrics hardware not Supported.
     *
     * @property errorMessage A description of the error.
     */
    data class BiometricErrorNoHardware(val errorMessage: String) :
        TSBiometricsAuthError(errorMessage, tw = null)

    /**
     * Describes the error cause as Biometrics hardware temporarily unavailable.
     *
     * @property errorMessage A description of the error.
     */
    data class BiometricErrorHWUnavailable(val errorMessage: String) :
        TSBiometricsAuthError(errorMessage, tw = null)

    /**
     * Describes the error cause as the Biometrics is not Enrolled on the device.
     *
     * @property errorMessage A description of the error.
     */
    data class BiometricErrorNonEnrolled(val errorMessage: String) :
        TSBiometricsAuthError(errorMessage, tw = null)

    /**
     * Describes the error cause as security update required.
     *
     * @property errorMessage A description of the error.
     */
    data class BiometricErrorSecurityUpdateRequired(val errorMessage: String) :
        TSBiometricsAuthError(errorMessage, tw = null)

    /**
     * Describes the error cause as unsupported biometric type.
     *
     * @property errorMessage A description of the error.
     */
    data class BiometricErrorUnsupported(val errorMessage: String) :
        TSBiometricsAuthError(errorMessage, tw = null)

    /**
     * Describes the error cause as biometric status unknown.
     *
     * @property errorMessage A description of the error.
     */
    data class BiometricErrorStatusUnknown(val errorMessage: String) :
        TSBiometricsAuthError(errorMessage, tw = null)

    /**
     * Describes the error cause as authenticator can't process the full set of options.
     *
     * @property errorMsg A description of the error.
     */
    data class UnableToProcess(val errorMsg: String) : TSBiometricsAuthError(errorMsg, tw = null)


    /**
     * Describes the error cause as the operation timing out.
     *
     * @property errorMsg A description of the error.
     */
    data class TimeOut(val errorMsg: String) : TSBiometricsAuthError(errorMsg, tw = null)


    /**
     * Describes the error cause as operation can't be completed because there is not enough device storage remaining.
     *
     * @property errorMsg A description of the error.
     */
    data class NoSpace(val errorMsg: String) : TSBiometricsAuthError(errorMsg, tw = null)

    /**
     * Describes the error cause as the operation being canceled.
     *
     * @property errorMsg A description of the error.
     */
    data class Canceled(val errorMsg: String) : TSBiometricsAuthError(errorMsg, tw = null)

    /**
     * Describes the error cause as operation canceled because the API is locked out after many failed attempts.
     *
     * @property errorMsg A description of the error.
     */
    data class Lockout(val errorMsg: String) : TSBiometricsAuthError(errorMsg, tw = null)

    /**
     * Describes the error cause as operation canceled because too many attempts where made
     *
     * @property errorMsg A description of the error.
     */
    data class LockoutPermanent(val errorMsg: String) : TSBiometricsAuthError(errorMsg, tw = null)

    /**
     * Describes the error cause as if the user canceled the operation.
     *
     * @property errorMsg A description of the error.
     */
    data class UserCanceled(val errorMsg: String) : TSBiometricsAuthError(errorMsg, tw = null)

    /**
     * Describes the error cause as if the user taps the negative button.
     *
     * @property errorMsg A description of the error.
     */
    data class NegativeButton(val errorMsg: String) : TSBiometricsAuthError(errorMsg, tw = null)

    /**
     * Describes the error cause as if the authentication wasn't able to identify the user.
     *
     * @property errorMsg A description of the error.
     */
    data class NoMatch(val errorMsg: String?) : TSBiometricsAuthError(errorMsg, tw = null)

    /**
     * Describes an error whose cause matches none of the other cases. The message may be null, so
     * callers that read [eM] on this case must handle a missing description. Unlike [Other], it
     * never carries a throwable: [tw] is always null here, so any underlying exception needs
     * [Other] instead. As a data class, two instances are equal exactly when their messages are
     * equal, and two instances with null messages are equal.
     */
    data class UnKnown(val errorMsg :String?):TSBiometricsAuthError(errorMsg,tw = null)

    /**
     * Describes the error cause as a general system error.
     *
     * @property errorMsg A description of the error.
     * @property t The throwable value of the error.
     */
    data class Other(val errorMsg: String?, val t: Throwable?) :
        TSBiometricsAuthError(errorMsg, tw = t)

}
