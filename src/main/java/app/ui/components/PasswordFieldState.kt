/*
 * Holds the display values and the change callback for a password field as one immutable value.
 */
package app.ui.components

import runtime.strings.StringDecoder

/**
 * The three optional texts all default to the same decoded string from StringDecoder.
 */
data class PasswordFieldState(
    val labelText: String,
    val password: String,
    val errorMessage: String = StringDecoder.decode("YosU0"),
    val contentDesc: String = StringDecoder.decode("YosU0"),
    val placeholderInfoText: String = StringDecoder.decode("YosU0"),
    val shouldHidePlaceholderSpaceIfEmpty: Boolean = false,
    val onPasswordChanged: (String) -> Unit
)
