package app.core.feature.auth.result.model

/**
 * Login outcomes. The first group are status codes the login service returns; the OIDC_ group are
 * the app's own outcomes of a journey sign-in.
 */
enum class LoginErrorStatus(val status: Int) {
    /**
     * status holds the numeric code that matches each outcome.
     */
    SUCCESS(0),
    FAILED(1),
    FAILED_LOCKED(2),
    FAILED_FRAUD_BLOCKED(3),
    CHANGE_PASSWORD(4),
    CHANGE_SECURITY_QUESTION(5),
    CHANGE_SEC_QUESTION_AND_PASS(6),
    EMAIL_NOT_VERIFIED(7),
    VERIFICATION_REQUIRED(8),
    OPTIONAL_UPDATE(9),
    REQUIRED_UPDATE(10),
    FAILED_CHANGE_PASSWORD_COMPLEXITY(11),
    FAILED_CHANGE_PASSWORD_HISTORY(12),
    /**
     * The OIDC_ codes start at 101, so they never collide with the service codes 0 to 12.
     */
    OIDC_INVALID_PASSWORD(101),
    OIDC_GENERIC_ERROR(102),
    OIDC_TEMPORARILY_LOCKED(103),
    OIDC_FULLY_LOCKED(104),
    OIDC_PASSKEY_AUTHENTICATION_FAIL(105)
}
