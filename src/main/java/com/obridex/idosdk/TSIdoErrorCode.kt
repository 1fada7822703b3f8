package com.obridex.idosdk

/**
 * Provide error code from Identity Orchestration SDK
 *
 * @property InvalidInitializationOptions The SDK initialization with invalid fields in: TSIdoInitOptions.
 * @property NotInitialized The SDK was not initialized.
 * @property NoActiveJourney There is no active journey, but the SDK try to make an action.
 * @property NetworkError Network error from mobile SDK side.
 * @property ClientResponseNotValid The client response not valid.
 * @property ServerError Server response with an error state.
 * @property InvalidStateString The state string is invalid.
 * @property InternalError Failure in the SDK side.
 * @property DeviceRegistrationError Device registration failed.
 * @property DeviceValidationError Device validation failed.
 * @property InvalidCredentials Invalid credentials value when trying to sign in.
 * @property ExpiredOtpPasscode The OTP passcode expired.
 * @property ExpiredValidationPasscode The validation passcode expired.
 * @property MaxResendReached The maximum number of resends was reached.
 */
enum class TSIdoErrorCode(val error: String) {
    /**
     * Each string is the error identifier exposed with the error; keep the values stable when
     * renaming constants.
     */
    InvalidInitializationOptions("invalid_initialization_options"),
    /**
     * Returned when a public method is called before initializeSDK has stored a controller.
     */
    NotInitialized("not_initialized"),
    NoActiveJourney("no_active_journey"),
    NetworkError("network_error"),
    ClientResponseNotValid("client_response_not_valid"),
    /**
     * Also used locally when a debug pin cannot be generated because no journey is in progress.
     */
    ServerError("server_error"),
    InvalidStateString("invalid_state_string"),
    /**
     * Used when launching a journey coroutine fails; the message may be empty when the throwable
     * has none.
     */
    InternalError("internal_error"),
    DeviceRegistrationError("device_registration_error"),
    DeviceValidationError("device_validation_error"),
    InvalidCredentials("invalid_credentials"),
    ExpiredOtpPasscode("expired_otp_passcode"),
    ExpiredValidationPasscode("expired_validation_passcode"),
    MaxResendReached("max_resend_reached"),
    InvalidResponse("invalid_response"),
    Unauthorized("unauthorized"),
    BadRequest("bad_request"),
    Other("other");
}
