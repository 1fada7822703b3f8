/*
 * Holds the integer codes that tell SMS contact info from call contact info.
 */
package app.ui.contact.info2

object ContactInfoTypes {
    const val SMS_CONTACT_INFO = 2
    const val CALL_CONTACT_INFO = 3
}
