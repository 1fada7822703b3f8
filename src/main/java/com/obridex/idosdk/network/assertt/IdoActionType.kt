package com.obridex.idosdk.network.assertt

/**
 * Maps each action type to the string the server uses for it. Matching has to use that string, not
 * the constant name, because several differ, for example DRS_TRIGGER_ACTION maps to "transmit_acp"
 * and IDV maps to "kyc".
 */
enum class IdoActionType(val type: String) {
    /**
     * These first entries have short type strings. The platform entries below use the
     * "transmit_platform_" prefix.
     */
    FORM("form"),
    REJECTION("rejection"),
    INFORMATION("information"),
    DEBUG_BREAK("debug_break"),
    WAIT_FOR_TICKET("wait_for_ticket"),
    /**
     * Registration and validation are separate server actions, so the two strings are not
     * interchangeable.
     */
    DEVICE_REGISTRATION("transmit_platform_device_registration"),
    DEVICE_VALIDATION("transmit_platform_device_validation"),
    /**
     * The constant name and the wire value differ here, so lookups should match on the type
     * string.
     */
    DRS_TRIGGER_ACTION("transmit_acp"),
    /**
     * The constant name and the wire value differ here too.
     */
    IDV("kyc"),

    /**
     * <br>The JSON equivalent type is `transmit_platform_web_authn_registration`.
     */
    WEBAUTHN_REGISTRATION("transmit_platform_web_authn_registration"),

    /**
     * <br>The JSON equivalent type is `transmit_platform_mobile_biometrics_registration`.
     */
    NATIVE_BIOMETRICS_REGISTRATION("transmit_platform_mobile_biometrics_registration"),

    /**
     * <br>The JSON equivalent type is `transmit_platform_delete_mobile_biometrics`.
     */
    NATIVE_BIOMETRICS_UNREGISTER("transmit_platform_delete_mobile_biometrics"),

    /**
     * <br>The JSON equivalent type is `transmit_platform_mobile_biometrics_authentication`.
     */
    NATIVE_BIOMETRICS_AUTHENTICATION("transmit_platform_mobile_biometrics_authentication"),

    /**
     * <br>The JSON equivalent type is `transmit_platform_email_otp_authentication`.
     */
    EMAIL_OTP_AUTHENTICATION("transmit_platform_email_otp_authentication"),

    /**
     * <br>The JSON equivalent type is `transmit_platform_sms_otp_authentication`.
     */
    SMS_OTP_AUTHENTICATION("transmit_platform_sms_otp_authentication"),

    /**
     * <br>The JSON equivalent type is `login_form`.
     */
    LOGIN_FORM("login_form"),

    /**
     * <br>The JSON equivalent type is `transmit_platform_email_validation`.
     */
    EMAIL_VALIDATION("transmit_platform_email_validation"),

    /**
     * <br>The JSON equivalent type is `transmit_platform_sms_validation`.
     */
    SMS_VALIDATION("transmit_platform_sms_validation"),

    /**
     * <br>The JSON equivalent type is `transmit_platform_totp_registration`.
     */
    TOTP_REGISTRATION("transmit_platform_totp_registration"),

    /**
     * <br>The JSON equivalent type is `transmit_platform_transaction_signing_totp`.
     */
    TOTP_TRANSACTION_SIGNING("transmit_platform_transaction_signing_totp"),

    /**
     * <br>The JSON equivalent type is `transmit_platform_transaction_signing_webauthn`.
     */
    WEBAUTHN_TRANSACTION_SIGNING("transmit_platform_transaction_signing_webauthn"),

    /**
     * <br>The JSON equivalent type is `transmit_platform_mobile_biometrics_transaction_signing`.
     */
    BIOMETRICS_TRANSACTION_SIGNING("transmit_platform_mobile_biometrics_transaction_signing"),

    /**
     * <br>The JSON equivalent type is `transmit_platform_mobile_pin_registration`.
     */
    REGISTER_PIN_CODE("transmit_platform_mobile_pin_registration"),

    /**
     * <br>The JSON equivalent type is `transmit_platform_mobile_pin_authentication`.
     */
    AUTHENTICATE_PIN_CODE("transmit_platform_mobile_pin_authentication")
}
