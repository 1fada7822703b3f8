/*
 * Groups up to nine characters as three, two and four with a decoded separator after each of the
 * first two groups. It does this both as a plain function and as a Compose VisualTransformation
 * whose offset mapping steps over the two inserted separators.
 */
package app.format

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import runtime.strings.StringDecoder

object SsnFormatter {

    fun formatToSsn(ssn: String): String {
        // Longer input is cut to nine characters, since 0..8 is inclusive. A separator follows
        // indexes 2 and 4, so "123456789" yields 123, 45 and 6789.
        val f = if (ssn.length > 9) ssn.substring(0..8) else ssn
        var finalForm = StringDecoder.decode("YY00u")
        f.forEachIndexed { index, c ->
            finalForm += c
            if (index == 2 || index == 4) {
                finalForm += StringDecoder.decode("YY00B")
            }
        }
        return finalForm
    }

    class SsnVisualTransformation : VisualTransformation {
        override fun filter(text: AnnotatedString): TransformedText {
            val formatted = formatToSsn(text.text)
            val offsetMapping = object : OffsetMapping {
                // Original offsets 3–4 shift by one and 5–9 by two, so 4 maps to 5. Offsets from
                // 10 up map to 11, and the reverse mapping sends offsets from 12 up to 9.
                override fun originalToTransformed(offset: Int): Int {
                    if (offset in 0 until 3) return offset
                    if (offset in 3 until 5) return offset + 1
                    if (offset in 5 until 10) return offset + 2
                    return 11
                }

                override fun transformedToOriginal(offset: Int): Int {
                    if (offset in 0 until 4) return offset
                    if (offset in 4 until 6) return offset - 1
                    if (offset in 6 until 12) return offset - 2
                    return 9
                }
            }
            return TransformedText(AnnotatedString(formatted), offsetMapping)
        }
    }
}
