/*
 * Holds a single internal constant, MAIL_CONTACT_INFO, equal to 1.
 */
package app.ui.contactinfo

object ContactInfoTypes {
    internal const val MAIL_CONTACT_INFO = 1
}
