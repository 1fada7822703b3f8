package app.ui.common

/**
 * Plain value holder; the two flags are independent, so bold and underlined can both be set.
 */
data class StyledText(
    val text: String,
    val isTextBold: Boolean,
    val isTextUnderlined: Boolean
)
