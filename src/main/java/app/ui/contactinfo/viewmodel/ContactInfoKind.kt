package app.ui.contactinfo.viewmodel

/** Kinds of contact info: SMS or call. */
object ContactInfoKind {
    /**
     * Plain Int constants rather than an enum, so any Int is accepted; values must stay distinct.
     */
    const val SMS_CONTACT_INFO = 2
    const val CALL_CONTACT_INFO = 3
}
