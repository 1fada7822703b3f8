package com.obridex.authentication.crpto.totp

/**
 * An interface for getting callback related to TOTP code generation.
 */
interface ITSTOTPGenerateTOTPCallback {
    /**
     * Method called when TOTP code generation was successful
     * @param totpCode The generated TOTP code
     */
    fun onSuccess(totpCode: String)

    /**
     * Method called when TOTP code generation failed
     * @param error A TSTOTPError instance
     */
    fun onFailed(error: TSTOTPError)
}
