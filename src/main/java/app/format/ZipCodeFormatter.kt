package app.format

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import runtime.strings.StringDecoder

object ZipCodeFormatter {

    fun formatZipCode(zipCode: String): String {
        val separator = StringDecoder.decode("YY00x")
        // Input already holding the separator, or five characters or fewer, is returned unchanged.
        return if (!zipCode.contains(separator) && zipCode.length > 5) {
            // Six to nine characters keep everything after the fifth; longer input is cut to four
            // trailing characters, e.g. "1234567890" gives the first five, the separator, then
            // "6789".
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
            // Non-digits are dropped here, but the offset mapping still counts positions in the
            // unfiltered text.
            val trimmed = text.text.filter { it.isDigit() }

            var out = trimmed.take(5)
            if (trimmed.length > 5) out += StringDecoder.decode("YY00F") + trimmed.drop(5).take(4)

            // Accounts for the single separator inserted after the fifth digit
            val zipCodeOffsetMapping = object : OffsetMapping {
                override fun originalToTransformed(offset: Int): Int {
                    // Offset 5 maps to 5, placing the cursor before the separator; beyond it every
                    // position shifts by one.
                    if (offset > 5) {
                        return offset + 1
                    }
                    return offset
                }

                override fun transformedToOriginal(offset: Int): Int {
                    if (offset > 5) {
                        return offset - 1
                    }
                    return offset
                }
            }

            return TransformedText(AnnotatedString(out), zipCodeOffsetMapping)
        }
    }
}
