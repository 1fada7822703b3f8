package totp

import com.obridex.authentication.crpto.totp.BiometricTOTPError
import com.obridex.authentication.crpto.totp.TOTPError

/**
 * Outcome of generating a code: Success and Failure for codes kept behind biometrics, GeneratedCode
 * and GenerateFailure for plain ones.
 */
sealed interface TotpGenerateResult {
    data class Success(val code: String) : TotpGenerateResult
    data class Failure(val error: BiometricTOTPError) : TotpGenerateResult

    data class GeneratedCode(val code: String) : TotpGenerateResult

    data class GenerateFailure(val error: TOTPError) : TotpGenerateResult
}
