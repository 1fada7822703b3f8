/*
 * Sealed set of TOTP failure outcomes, so a `when` over them can be exhaustive.
 */
package com.obridex.authentication.crpto.totp

sealed interface TOTPError {
    /**
     * Only the two key failures carry a message and a cause, which may be null.
     */
    data class LoadKeyFailed(val errorMsg: String, val t: Throwable?): TOTPError
    data class GenerateKeyFailed(val errorMsg: String, val t: Throwable?): TOTPError
    object IncorrectURIFormat: TOTPError
    object NotRegistered: TOTPError
    object InvalidSecret: TOTPError
    object InvalidAlgorithm: TOTPError
    object InvalidPeriod: TOTPError
    object InvalidDigits: TOTPError
    object Internal: TOTPError
    object ApiNotSupported: TOTPError
}
