package app.ui.components

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.Constraints

import java.util.concurrent.atomic.AtomicReference

// Tells whether the text at the given font size, with line height scaled alike, exceeds the box
internal class TextMeasureLambda(
    private val boxScope: BoxWithConstraintsScope,
    private val text: AnnotatedString,
    private val combinedTextStyle: AtomicReference<TextStyle?>,
    private val style: TextStyle,
    private val textStyleProperties: AutoSizeTextStyle,
    private val textMeasurer: TextMeasurer,

    ) : @Composable (TextUnit) -> Boolean {

    @Composable
    override fun invoke(size: TextUnit): Boolean {
        // Keeps the style's line-height ratio, e.g. 16sp font with 24sp line height at size 20sp
        // gives 30sp.
        val lineHeight: TextUnit = size * style.lineHeight.value / style.fontSize.value
        // Requires combinedTextStyle to be set before invocation; a null value throws.
        return boxScope.measureExceedsBounds(
            text = text,
            style = combinedTextStyle.get()!!.copy(
                fontSize = size,
                lineHeight = lineHeight
            ),
            textStyleProperties.maxLines,
            textMeasurer
        )
    }
}

// True when the text, wrapped to the box's width within maxLines, still overflows: lines cut off,
// or taller than the box.
private fun BoxWithConstraintsScope.measureExceedsBounds(
    text: AnnotatedString,
    style: TextStyle,
    maxLines: Int,
    textMeasurer: TextMeasurer,
): Boolean {
    val result = textMeasurer.measure(
        text = text,
        style = style,
        maxLines = maxLines,
        constraints = Constraints(maxWidth = constraints.maxWidth),
    )
    return result.hasVisualOverflow || result.size.height > constraints.maxHeight
}
