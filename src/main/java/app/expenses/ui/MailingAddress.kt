/*
 * Holds a mailing address and account number as an immutable value, with two flags. Every text
 * field defaults to the same decoded string, and the flags start as incomplete and unedited.
 */
package app.expenses.ui

import runtime.strings.StringDecoder

public data class MailingAddress(
    val name: String = StringDecoder.decode("YNL6q"),
    val street1: String = StringDecoder.decode("YNL6q"),
    val street2: String = StringDecoder.decode("YNL6q"),
    val city: String = StringDecoder.decode("YNL6q"),
    val state: String = StringDecoder.decode("YNL6q"),
    val zipCode: String = StringDecoder.decode("YNL6q"),
    val accountNumber: String = StringDecoder.decode("YNL6q"),
    val isIncompleteAddress: Boolean = true,
    val isEdited: Boolean = false
) {
    /**
     * Joins decoded separator pieces with each field in declaration order. isEdited is left out,
     * although the generated equals still compares it.
     */
    override fun toString(): String {
        return StringDecoder.decode("YNL6l") + name + StringDecoder.decode("YNL6H") + street1 +
            StringDecoder.decode("YNL6v") + street2 + StringDecoder.decode("YNL6R") + city +
            StringDecoder.decode("YNL6z") + state + StringDecoder.decode("YNL6a") + zipCode +
            StringDecoder.decode("YNL64") + accountNumber + StringDecoder.decode("YNL6J") +
            isIncompleteAddress + StringDecoder.decode("YNL6K")
    }
}
