package com.obridex.authentication.crpto.totp

/**
 * Interface for getting callback related to TOTP registration.
 */
interface ITSRegisterTOTPCallback {
    /**
     * Method called when TOTP registration was successful
     * @param registrationResult Instance of TSTOTPRegistrationResult containing details related to the
     * TOTP registration
     */
    fun onSuccess(registrationResult: TSTOTPRegistrationResult)

    /**
     * Method called when TOTP registration failed
     * @param error A TSTOTPError instance
     */
    fun onFailed(error: TSTOTPError)
}
