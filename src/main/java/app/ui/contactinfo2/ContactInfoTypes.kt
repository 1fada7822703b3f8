/*
 * Integer codes for two contact-info kinds: SMS is 2 and call is 3.
 */
package app.ui.contactinfo2

object ContactInfoTypes {
    const val SMS_CONTACT_INFO = 2
    const val CALL_CONTACT_INFO = 3
}
