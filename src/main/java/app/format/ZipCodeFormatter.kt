/*
 * Formats zip codes as finished strings and live in a Compose text field, splitting longer codes
 * after the fifth character with a decoded separator. The visual transformation rebuilds its
 * offset mapping on each filter call so both directions can scan the current raw text.
 */
package app.format

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import runtime.strings.StringDecoder

object ZipCodeFormatter {

    fun formatZipCode(zipCode: String): String {
        val separator = StringDecoder.decode("YY00x")
        // Only inputs longer than five characters that lack the separator are split; e.g.
        // 123456789 becomes the first five, the separator, then the last four, and characters past
        // the ninth are dropped.
        return if (!zipCode.contains(separator) && zipCode.length > 5) {
            if (zipCode.length in 6..9) zipCode.substring(0, 5) + separator + zipCode.substring(5)
            else zipCode.substring(0, 5) + separator + zipCode.substring(5, 9)
        } else {
            zipCode
        }
    }

    fun formatZipCodeWithoutHyphen(zipCode: String): String {
        val zipRegex = Regex(StringDecoder.decode("YY00U"))
        return zipRegex.replace(zipCode, StringDecoder.decode("YY00A"))
    }

    class ZipCodeVisualTransformation : VisualTransformation {
        override fun filter(text: AnnotatedString): TransformedText {
            // Non-digits are dropped here, and the offset mapping counts only the digits kept in
            // the display.
            val trimmed = text.text.filter { it.isDigit() }

            var out = trimmed.take(5)
            // At most nine digits are shown; the separator and up to four more digits appear only
            // once a sixth digit exists.
            if (trimmed.length > 5) out += StringDecoder.decode("YY00F") + trimmed.drop(5).take(4)

            // Accounts for the single separator inserted after the fifth digit
            val zipCodeOffsetMapping = object : OffsetMapping {
                override fun originalToTransformed(offset: Int): Int {
                    val digits = minOf(text.text.take(offset).count { it.isDigit() }, 9)
                    // Five digits map to 5, placing the cursor before the separator; beyond it every
                    // position shifts by one.
                    if (digits > 5) {
                        return digits + 1
                    }
                    return digits
                }

                override fun transformedToOriginal(offset: Int): Int {
                    // Removes the separator from shown offsets past 5, then walks the raw text to
                    // the position just after that many digits, skipping non-digits; e.g. shown 7
                    // means six digits.
                    val digits = if (offset > 5) offset - 1 else offset
                    if (digits <= 0) return 0
                    var seen = 0
                    for (i in text.text.indices) {
                        if (text.text[i].isDigit() && ++seen == digits) return i + 1
                    }
                    // Reached when the raw text holds fewer digits than requested.
                    return text.text.length
                }
            }

            return TransformedText(AnnotatedString(out), zipCodeOffsetMapping)
        }
    }
}
