/*
 * Wraps an optional list of masked phones, which is null by default rather than empty.
 */
package com.app.auth.login.result.model.state

import app.client.data.remote.api.session.model.response.MaskedPhone

data class PhoneNumbers(
    val phoneNumbers: List<MaskedPhone>? = null
)
