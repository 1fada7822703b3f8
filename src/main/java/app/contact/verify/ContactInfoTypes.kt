package app.contact.verify

// Constants for different types of contact information.

/** Email contact information type */
const val EMAIL_CONTACT_INFO = 1

/** SMS contact information type */
const val SMS_CONTACT_INFO = 2

/** Call contact information type */
const val CALL_CONTACT_INFO = 3
