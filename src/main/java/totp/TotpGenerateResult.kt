package totp

import com.obridex.authentication.crpto.totp.BiometricTOTPError

/**
 * Outcome of one code request: either the code text, or a single error describing why no code was
 * produced.
 */
sealed interface TotpGenerateResult {
    data class Success(val code: String) : TotpGenerateResult
    data class Failure(val error: BiometricTOTPError) : TotpGenerateResult
}
