/*
 * Shows a numeric text field value with leading zeros dropped by parsing the raw text as an Int
 * and printing it back. The cursor is pinned to the end of both texts.
 */
package app.ui.components

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import runtime.strings.StringDecoder

class DigitsVisualTransformation : VisualTransformation {

    override fun filter(text: AnnotatedString): TransformedText {
        val raw = text.text
        // Empty input shows a decoded placeholder instead of being parsed. Any other input must
        // parse as an Int, or toInt() throws. For example, raw "007" is shown as "7".
        val formatted = if (raw.isEmpty()) StringDecoder.decode("Yos1m") else raw.toInt().toString()

        return TransformedText(
            AnnotatedString(formatted),
            // Every offset maps to the end of the respective text.
            object : OffsetMapping {

                // With "007" shown as "7", any original offset maps to 1 and any transformed
                // offset maps back to 3.
                override fun originalToTransformed(offset: Int): Int {
                    return formatted.length
                }
                override fun transformedToOriginal(offset: Int): Int {
                    return text.length
                }
            },
        )
    }
}
