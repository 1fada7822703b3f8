/*
 * Shows a fixed placeholder string in one colour in place of a text field's contents, for display
 * only.
 */
package app.ui.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.SpanStyle

class PlaceholderVisualTransformation(
    private val placeholder: String,
    private val outlineColor: Color = Color.Gray
) : VisualTransformation {
    /**
     * The incoming text is never read, so the same placeholder appears whatever the field holds,
     * and the caller decides when to apply this transformation.
     */
    override fun filter(text: AnnotatedString): TransformedText {
        return placeholderTransform(placeholder, outlineColor)
    }
}

// The placeholder in the given colour stands for the empty input, so every offset maps to 0.
private fun placeholderTransform(placeholder: String, color: Color): TransformedText =
    TransformedText(
        AnnotatedString(placeholder, SpanStyle(color = color)),
        object : OffsetMapping {
            override fun originalToTransformed(offset: Int): Int = 0
            override fun transformedToOriginal(offset: Int): Int = 0
        }
    )
