package totp

import com.obridex.authentication.crpto.totp.TOTPError

/**
 * Outcome of generating a code: either the code text or a TOTPError.
 */
sealed interface TotpGenerateResult {
    data class GeneratedCode(val code: String) : TotpGenerateResult

    data class GenerateFailure(val error: TOTPError) : TotpGenerateResult
}
