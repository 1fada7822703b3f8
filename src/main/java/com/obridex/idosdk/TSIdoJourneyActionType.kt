/*
 * Names each journey action and pairs it with a fixed string kept in `type`. Generic actions use
 * an "action:" prefix, while platform actions use a "transmit_platform_" prefix.
 */
package com.obridex.idosdk

/**
 * Every `type` value is distinct, so looking up a constant by its string matches at most one
 * constant.
 */
enum class TSIdoJourneyActionType(val type: String) {
    Rejection("action:rejection"),
    Success("action:success"),
    Information("action:information"),
    DebugBreak("action:debug_break"),
    WaitForAnotherDevice("action:wait_for_another_device"),
    /**
     * This constant and the next carry no "action:" prefix, unlike the generic actions above.
     */
    RegisterDevice("transmit_platform_device_registration"),
    ValidateDeviceAction("transmit_platform_device_validation"),
    DrsTriggerAction("action:drs_trigger_action"),
    IdentityVerification("action:id_verification"),
    WebAuthnRegistration("action:webauthn_registration"),
    RegisterNativeBiometrics("transmit_platform_mobile_biometrics_registration"),
    UnregisterNativeBiometrics("transmit_platform_delete_mobile_biometrics"),
    AuthenticateNativeBiometrics("transmit_platform_mobile_biometrics_authentication"),
    EmailOTPAuthentication("transmit_platform_email_otp_authentication"),
    SmsOTPAuthentication("transmit_platform_sms_otp_authentication"),
    EmailValidation("transmit_platform_email_validation"),
    SmsValidation("transmit_platform_sms_validation"),
    TotpRegistration("transmit_platform_totp_registration"),
    TransactionSigningTOTP("transmit_platform_transaction_signing_totp"),
    TransactionSigningWebAuthn("transmit_platform_transaction_signing_webauthn"),
    /**
     * The biometrics signing string reverses the word order of the other two signing strings.
     */
    TransactionSigningNativeBiometrics("transmit_platform_mobile_biometrics_transaction_signing"),
    PinCodeRegistration("transmit_platform_mobile_pin_registration"),
    PinCodeAuthentication("transmit_platform_mobile_pin_authentication")
}
