package app.ui.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.isSpecified

/**
 * An amount on one line in [textStyle]: it starts at the style's largest size and shrinks by its
 * step (a tenth when none is given), down to its smallest size, until the text fits.
 */
@Composable
fun AmountTextView(text: String, textStyle: AutoSizeTextStyle, modifier: Modifier = Modifier) {
    // Keyed on text and style, so a new amount or style starts again at the largest size.
    var size by remember(text, textStyle) { mutableStateOf(textStyle.maxTextSize) }
    Text(
        text = text,
        modifier = modifier,
        color = textStyle.color,
        fontSize = size,
        fontStyle = textStyle.fontStyle,
        fontWeight = textStyle.fontWeight,
        fontFamily = textStyle.fontFamily,
        letterSpacing = textStyle.letterSpacing,
        textDecoration = textStyle.textDecoration,
        maxLines = textStyle.maxLines,
        softWrap = false,
        onTextLayout = { layout ->
            if (layout.hasVisualOverflow && size.isSpecified) {
                // With no step given, each pass takes a tenth of the current size. For example,
                // 30sp shrinks to 27sp, then 24.3sp.
                val step = if (textStyle.stepGranularityTextSize.isSpecified) textStyle.stepGranularityTextSize.value else size.value / 10
                val next = TextUnit(size.value - step, size.type)
                // A step that would go below the minimum is skipped. With a 20sp minimum the size
                // stops at 21.87sp, even if the text still overflows.
                if (!textStyle.minTextSize.isSpecified || next.value >= textStyle.minTextSize.value) size = next
            }
        },
    )
}
