/*
 * Formats up to nine characters with one decoded separator after the second character. It does
 * this both as a plain function and as a Compose VisualTransformation whose offset mapping
 * accounts for that single inserted separator.
 */
package app.format

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import runtime.strings.StringDecoder

object TaxIdFormatter {

    fun formatToTaxId(taxId: String): String {
        // Longer input is cut to nine characters, so "123456789" becomes "12", the separator, then
        // "3456789".
        val f = if (taxId.length > 9) taxId.substring(0..8) else taxId
        var finalForm = StringDecoder.decode("YY00e")
        f.forEachIndexed { index, c ->
            finalForm += c
            if (index == 1) {
                finalForm += StringDecoder.decode("YY00g")
            }
        }
        return finalForm
    }

    class TaxIdVisualTransformation : VisualTransformation {
        override fun filter(text: AnnotatedString): TransformedText {
            val formatted = formatToTaxId(text.text)
            val offsetMapping = object : OffsetMapping {
                override fun originalToTransformed(offset: Int): Int {
                    // Offsets 0 and 1 come before the separator; any later offset moves one place
                    // right to account for it, capped at the end of the formatted text.
                    if (offset in 0 until 2) return offset
                    return minOf(offset + 1, formatted.length)
                }

                override fun transformedToOriginal(offset: Int): Int {
                    // Transformed offsets 0–2 are unchanged and offsets from 3 on move back one
                    // place, so 5 maps to 4. Unlike the forward mapping, no cap is applied here.
                    if (offset in 0 until 3) return offset
                    return offset - 1
                }
            }
            return TransformedText(AnnotatedString(formatted), offsetMapping)
        }
    }
}
