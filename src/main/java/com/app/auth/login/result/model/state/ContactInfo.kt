/*
 * Bundles one phone number and one email address as non-null strings.
 */
package com.app.auth.login.result.model.state

data class ContactInfo(
    val phoneNumber: String,
    val email: String
)
