package app.ui.components

import androidx.compose.ui.text.AnnotatedString

/**
 * What one banner shows: the icon-font glyph and its description, the message, and how it is
 * drawn (larger size, W500 weight, dismiss glyph).
 */
data class BannerContent(
    val iconRes: String,
    val iconContentDescription: String,
    val message: AnnotatedString,
    val useLargerSize: Boolean,
    val useW500FontWeight: Boolean,
    val showDismissIcon: Boolean,
)
