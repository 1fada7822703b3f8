package com.app.auth.login.result.model.state

/**
 * What a journey's verification step checked, as the journey service names it in the success step's `target`
 * (JourneyController.successValidationTarget); the verified and code screens pick their texts by it.
 */
enum class VerificationType(val type: String) {
    /**
     * type is matched against the success step's target. EMAIL and PHONE share their strings with
     * ContactType's values, yet belong to a separate enum.
     */
    IDENTITY_MEDIUM("identity_medium"),
    IDENTITY_HIGH("identity_high"),
    CONTACT_INFORMATION("contact_information"),
    IDENTITY_EMAIL_LOW("identity_email_low"),
    IDENTITY_EMAIL_HIGH("identity_email_high"),
    IDENTITY_PHONE_MEDIUM("identity_phone_medium"),
    IDENTITY_PHONE_HIGH("identity_phone_high"),
    INTERNATIONAL_PHONE_HIGH("international_phone_high"),
    EMAIL("email"),
    PHONE("phone"),
    PHONE_UPDATE("phone_update"),
}
