package totp

import java.net.URI

/**
 * Checks a TOTP registration URI (otpauth://totp/label?secret=...) and the account parsed from it.
 * Missing digits, period and algorithm are allowed; values that are given must be usable.
 */
object ParamsValidator {

    enum class ValidationError {
        IncorrectUriFormat,
        InvalidSecret,
        InvalidAlgorithm,
        InvalidPeriod,
        InvalidDigits
    }

    sealed interface ValidationResult {
        object Valid : ValidationResult

        /**
         * The result of a validation that found a problem: the first error, in the order the
         * checks run.
         */
        data class ValidResult(val error: ValidationError) : ValidationResult
    }

    private val base32 = Regex("^[A-Z2-7]+=*$")
    private val algorithms = setOf("SHA1", "SHA256", "SHA512")

    fun validate(totpString: String, account: TotpAccount): ValidationResult {
        // Any URI parse failure becomes null and is reported as IncorrectUriFormat instead of
        // being thrown.
        val uri = try {
            URI(totpString)
        } catch (e: Exception) {
            null
        }
        val error = when {
            // Only the URI's scheme and host are checked. The label and the other values come from
            // the parsed account.
            uri == null || uri.scheme != "otpauth" || uri.host != "totp" || account.label.isNullOrEmpty() ->
                ValidationError.IncorrectUriFormat
            // The secret is uppercased first, so "jbswy3dp" passes. Padding may only come at the
            // end, so "AB=C" fails.
            account.secret.isNullOrEmpty() || !base32.matches(account.secret.uppercase()) ->
                ValidationError.InvalidSecret
            account.algorithm != null && account.algorithm.uppercase() !in algorithms ->
                ValidationError.InvalidAlgorithm
            // "30" passes. "0", "-5" and non-numbers such as "30s" fail, because they count as
            // zero.
            account.period != null && (account.period.toIntOrNull() ?: 0) <= 0 ->
                ValidationError.InvalidPeriod
            // "6" to "8" pass, while "4" and "10" fail.
            account.digits != null && (account.digits.toIntOrNull() ?: 0) !in 6..8 ->
                ValidationError.InvalidDigits
            else -> null
        }
        return error?.let { ValidationResult.ValidResult(it) } ?: ValidationResult.Valid
    }
}
