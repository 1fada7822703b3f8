package app.format

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import runtime.strings.StringDecoder

object PhoneNumberFormatter2 {
    fun formatToPhoneNumber(number: String): String {
        val maxLength = 10
        // Input longer than ten characters is cut to its first ten, so the formatted text never
        // holds more than ten digits.
        val output = if (number.length > maxLength) number.substring(0, maxLength) else number
        var sb = StringDecoder.decode("YY00m")
        // Each character is appended in order, with a separator inserted right after indices 2 and
        // 5; an empty input yields only the decoded prefix.
        for (i in output.indices) {
            sb += output[i]
            if (i == 2 || i == 5) sb += StringDecoder.decode("YY00V") // adds a separator after the first 3 digits and then after 3 more
        }
        return sb
    }

    class PhoneVisualTransformation : VisualTransformation {
        override fun filter(text: AnnotatedString): TransformedText {
            return TransformedText(
                AnnotatedString(formatToPhoneNumber(text.text)),
                // maps cursor positions between the raw digits and the formatted text
                object : OffsetMapping {
                    // Raw offsets 0 to 2 are unchanged, 3 to 5 shift past one separator, and later
                    // ones past two, so offset 7 becomes 9; offsets past ten map to the end.
                    override fun originalToTransformed(offset: Int): Int {
                        return when {
                            offset in 0 until 3 -> offset
                            offset in 3 until 6 -> offset + 1
                            else -> minOf(offset, 10) + 2
                        }
                    }

                    // The inverse of the forward mapping: transformed offsets 4 to 6 drop one
                    // separator and later ones drop two, so 9 maps back to 7.
                    override fun transformedToOriginal(offset: Int): Int {
                        return when {
                            offset in 0 until 4 -> offset
                            offset in 4 until 7 -> offset - 1
                            else -> offset - 2
                        }
                    }
                })
        }
    }
}
