package com.app.auth.login.result.model.state

/**
 * The journey steps the app handles by name, each with the step id the journey service sends as
 * `journeyStepId` (the form id of the step).
 */
enum class JourneyStepType(val type: String) {
    /**
     * Match on type, which often differs from the entry's name. CREDENTIAL_PASSWORD_FORM is
     * "password", LOW_RISK_PHONE_OTP is "otp", and COLLECT_WEB_SESSION_ACK is "approve".
     */
    GET_USERNAME("get_username"),
    CREDENTIAL_PASSWORD_FORM("password"),
    CREDENTIAL_PASSKEY_FORM("passkey"),
    FAILED_PASSWORD("failed_password"),
    LOW_RISK_PHONE_OTP("otp"),
    HIGH_RISK_VERIFY_IDENTITY("verify_identity"),
    COLLECT_PASSCODE("collect_passcode"),
    COLLECT_WEB_SESSION_ACK("approve"),
    MOBILE_PASSKEY_EDUCATION("passkey_education"),
    CONFIRM_SETUP_NEW_PASSKEY("confirm_setup_new_passkey"),
    FAILED_PASSKEY_REGISTRATION("failed_passkey_registration"),
    TRIGGER_ACTION("trigger_action"),
    CONFIRM_CONTACT_INFORMATION("confirm_contact_information"),
    UPDATE_PHONE("update_phone"),
    UPDATE_EMAIL("update_email"),
    UPDATE_PHONE_AND_EMAIL("update_phone_and_email"),
    UPDATE_PHONE_OTP("update_phone_otp"),
    PHONE_FINDER_MEDIUM("phone_finder_medium"),
    SUCCESS_VALIDATION("success_validation"),
}
