package app.ui.common

import app.main.AccountTypes as BillingModels
import app.ui.mobileapprove.screen.ContactUpdateContract

object ProfileValidator {
    /**
     * Checks if a given email is valid.
     */
    fun isValidEmail(email: String): Boolean {
        return (BillingModels.VALID_EMAIL_REGEX.matches(email))
    }

    /**
     * Stricter than isValidEmail: adds a 254-character cap and uses the edit-profile pattern.
     */
    fun isValidEmailAddress(email: String): Boolean {
        return (
                email.length <= 254 &&
                        BillingModels.EDIT_PROFILE_VALID_EMAIL_REGEX.matches(email)
                )
    }

    /**
     * Checks if both emails provided in ContactUpdateState are valid and match.
     */
    fun areEmailsValid(state: ContactUpdateContract.ContactUpdateState): Boolean {
        // Both addresses must pass the pattern and be exactly equal; the comparison is
        // case-sensitive.
        return isValidEmail(state.email1) &&
                isValidEmail(state.email2) &&
                state.email1 == state.email2
    }

    /**
     * Checks if a given phone number is valid.
     * A valid phone number is 10 characters long.
     * @param canBeEmpty If true, an empty string is also considered valid.
     */
    fun isValidPhone(phone: String, canBeEmpty: Boolean): Boolean {
        // Only length is checked, so "abcdefghij" passes; callers must restrict input to digits.
        val phoneSize = 10
        return if (canBeEmpty) {
            phone.length == phoneSize || phone.isEmpty()
        } else {
            phone.length == phoneSize
        }
    }

    /**
     * Checks if a given ZIP code is valid.
     * Valid lengths are 5 (standard) or 9 (ZIP+4).
     */
    fun isZipCodeValid(zipCode: String): Boolean {
        val zipCodeShortSize = 5
        val zipCodeSize = 9
        // Length only: "12345" and "123456789" pass, but "12345-6789" (10 characters) fails.
        return zipCode.length == zipCodeShortSize || zipCode.length == zipCodeSize
    }

    /**
     * Checks if a given tax ID is valid.
     * A valid tax ID is 9 characters long.
     */
    fun isTaxIdValid(taxId: String): Boolean {
        val taxIdSize = 9
        return taxId.length == taxIdSize
    }

    /**
     * Checks if a given SSN is valid.
     * A valid SSN is 9 characters long.
     */
    fun isSSNValid(ssn: String): Boolean {
        val ssnSize = 9
        return ssn.length == ssnSize
    }

    /**
     * The 100-character cap is checked before the regex, so longer input never reaches the
     * pattern.
     */
    fun isValidCity(city: String): Boolean {
        return (
                city.length <= 100 &&
                        BillingModels.EDIT_PROFILE_CITY_REGEX.matches(city)
                )
    }

    fun isValidStreetAddress(street: String): Boolean {
        return (
                street.length <= 200 &&
                        BillingModels.EDIT_PROFILE_STREET_ADDRESS_REGEX.matches(street)
                )
    }

    /**
     * Leading and trailing whitespace is trimmed, so the 200-character limit and the regex apply
     * to the trimmed text.
     */
    fun isValidOptionalStreetAddress(street2: String): Boolean {
        val rightSideWhitespaceTrimmed = street2.trim()
        // Blank input such as "   " returns true here before any length or pattern check.
        if (rightSideWhitespaceTrimmed.isEmpty()) {
            // empty/blank strings are considered valid
            return true
        }
        return if (
            rightSideWhitespaceTrimmed.length <= 200 &&
            BillingModels.EDIT_PROFILE_STREET_ADDRESS_REGEX.matches(rightSideWhitespaceTrimmed)
        ) true else false
    }
}
