/*
 * Holds title-to-subtitle and subtitle-to-description gaps, each with a separate value for the
 * selected state, plus an optional subtitle font weight.
 */
package app.ui.components

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import runtime.strings.StringDecoder

/**
 * Each gap defaults to 0.dp and the weight defaults to null, so a default instance holds zero for
 * every gap and no weight.
 */
data class SubtitleSpacing(
    val titleToSubtitle: Dp = 0.dp,
    val titleToSubtitleSelected: Dp = 0.dp,
    val subtitleToDescription: Dp = 0.dp,
    val subtitleToDescriptionSelected: Dp = 0.dp,
    val subtitleFontWeight: FontWeight? = null,
) {
    // The literals are kept encoded and decoded at runtime.
    override fun toString(): String =
        StringDecoder.decode("YosF9") + titleToSubtitle +
            StringDecoder.decode("YosFf") + titleToSubtitleSelected +
            StringDecoder.decode("YosFE") + subtitleToDescription +
            StringDecoder.decode("YosFw") + subtitleToDescriptionSelected +
            StringDecoder.decode("YosFq") + subtitleFontWeight +
            StringDecoder.decode("YosF3")
}
