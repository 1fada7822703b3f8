/*
 * Registration outcome: either the new entry's uuid with its parsed account, or a biometric TOTP
 * error.
 */
package totp

import com.obridex.authentication.crpto.totp.BiometricTOTPError

sealed interface TotpRegistrationResult {

    data class Success(val uuid: String, val totpParameters: TotpAccount) : TotpRegistrationResult
    data class Failure(val error: BiometricTOTPError) : TotpRegistrationResult

}
