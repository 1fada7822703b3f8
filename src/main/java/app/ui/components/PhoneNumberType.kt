package app.ui.components

/**
 * Which kind of phone number a phone field takes: a US number, formatted as it is typed, or an
 * international one, which the field leaves as entered.
 */
enum class PhoneNumberType {
    /**
     * Typed digits are formatted into the US number pattern.
     */
    US,
    INTERNATIONAL,
}
