package com.app.auth.login.result.model.state

/** The kind of contact a journey step's context names, as the journey service sends it. */
enum class ContactType(val value: String) {
    /**
     * value is the string the service sends; match on it, not on the entry's name.
     */
    EMAIL("email"),
    PHONE("phone"),
}
