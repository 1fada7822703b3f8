package com.app.auth.login.result.model.state

/**
 * Error codes a journey step reports in its data.
 */
enum class ErrorCode(val code: String) {
    /**
     * code is the exact string a step reports, so entries must be matched by code. A changed
     * spelling would no longer match, and any code not listed here has no entry.
     */
    INCORRECT_PASSCODE("incorrect_passcode"),
    INCORRECT_PASSWORD("incorrect_password"),
    OTP_RESEND_EXHAUSTED("otp_resend_exhausted"),
    USER_LOCK("user_lock"),
    RETRY_PASSKEY_REGISTRATION("retry_passkey_registration"),
    SELFIE_IDV_FAILED("selfie_idv_failed"),
    SELFIE_IDV_SUCCEEDED_BUT_CHECK_FAILED("selfie_idv_succeeded_but_check_failed"),
    LOGIN_USER_DOES_NOT_EXIST("login_user_does_not_exist"),
    LOGIN_IS_LOCKED("login_is_locked"),
    LOGIN_IS_FROZEN("login_is_frozen"),
    LOGIN_PASSWORD_EXPIRED("login_password_expired"),
    LOGIN_COMPROMISED_PASSWORD("login_compromised_password"),
    LOGIN_PASSWORD_FAILS_COMPLEXITY_CHECK("login_password_fails_complexity_check"),
    LOGIN_PASSKEY_AUTHENTICATION_FAIL("login_passkey_authentication_fail"),
    PASSKEY_AUTHENTICATION_CANCELLED("passkey_authentication_cancelled"),
    PASSKEY_AUTHENTICATION_FAILED_FOR_PUSH_NOTIFICATION("passkey_authentication_failed_for_push_notification"),
    PUSH_NOTIFICATION_NOT_APPROVED("push_notification_not_approved")
}
