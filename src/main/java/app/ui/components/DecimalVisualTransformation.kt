package app.ui.components

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

/**
 * Shows a string of digits as an amount with the given number of decimals: the point goes before
 * the last numberOfDecimals digits, with zeros in front where there are too few ("5" with two
 * decimals reads "0.05"). The cursor stays at the end.
 */
class DecimalVisualTransformation(private val numberOfDecimals: Int) : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        // Padding to numberOfDecimals + 1 keeps at least one digit before the point. For example,
        // "5" with two decimals becomes "005".
        val digits = text.text.padStart(numberOfDecimals + 1, '0')
        val formatted = if (numberOfDecimals > 0) {
            // With two decimals, "12345" reads "123.45".
            digits.dropLast(numberOfDecimals) + "." + digits.takeLast(numberOfDecimals)
        } else {
            digits
        }
        return TransformedText(
            AnnotatedString(formatted),
            object : OffsetMapping {
                // Every offset maps to the end in both directions, so taps cannot move the cursor
                // into the middle.
                override fun originalToTransformed(offset: Int): Int = formatted.length
                override fun transformedToOriginal(offset: Int): Int = text.length
            },
        )
    }
}
