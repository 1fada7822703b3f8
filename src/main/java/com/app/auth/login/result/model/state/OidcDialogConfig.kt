/*
 * Describes an optional OIDC info dialog: whether it is shown, and the title, body and button text
 * it uses.
 */
package com.app.auth.login.result.model.state

import runtime.strings.StringDecoder

data class OidcDialogConfig(
    val showOidcInfoDialog: Boolean = false,

    val oidcDialogTitle: String = StringDecoder.decode("Y090d"),
    val oidcDialogBody: String = StringDecoder.decode("Y090d"),
    val oidcDialogButtonText: String = StringDecoder.decode("Y090d"),
) {
    companion object {
        /** No dialog: the default configuration, hidden. */
        val None = OidcDialogConfig()
    }
}
