/*
 * Immutable holder for the chosen OTP contact and screen flags; every field has a default.
 */
package app.core.feature.auth.result.model

data class ContactSelectionState(
    val selectedContactInfo: OtpContactInfo? = null,
    val isPhoneNumberNeeded: Boolean? = null,
    val isPreviousScreenProfileScreen: Boolean = false
)
