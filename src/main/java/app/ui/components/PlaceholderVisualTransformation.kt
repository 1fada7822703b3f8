package app.ui.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

/**
 * Shows the placeholder text in the given color, gray by default.
 */
class PlaceholderVisualTransformation(
    private val placeholder: String,
    private val outlineColor: Color = Color.Gray
) : VisualTransformation {
    /**
     * The output is built only from the placeholder and color.
     */
    override fun filter(text: AnnotatedString): TransformedText {
        return placeholderTransform(placeholder, outlineColor)
    }
}
