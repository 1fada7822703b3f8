package app.ui.profile

/** A member's phone number as the personal-details cards show it (written from `ProfileContent`'s cards). */
data class PhoneNumber(val number: String, val isPrimary: Boolean)
