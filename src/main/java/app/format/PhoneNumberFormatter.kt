/*
 * Reshapes phone numbers for display: two helpers apply decoded regex patterns, two strip
 * non-digits and choose a layout from the digit count, and a Compose VisualTransformation shows up
 * to ten typed characters with inserted text while keeping cursor positions in step. Results of
 * the regex helpers depend entirely on the decoded patterns and replacements.
 */
package app.format

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import runtime.strings.StringDecoder

object PhoneNumberFormatter {

    fun formatPhoneNumber(phoneNumber: String): String {
        val numberMatchingRegex =
            Regex(StringDecoder.decode("YY0Y"))
        return numberMatchingRegex.replace(phoneNumber, StringDecoder.decode("YY0o"))
    }

    fun formatPhoneNumberInExpectedUSFormat(input: String): String {
        return Regex(StringDecoder.decode("YY0F"))
            .replace(input, StringDecoder.decode("YY05"))
    }

    fun formatPhoneNumberInUSFormat(input: String): String {
        val digitsOnly = input.filter { it.isDigit() }
        // Only exactly ten digits are regrouped as three, three and four with decoded text around
        // them; nine or eleven digits return the input unchanged, non-digits included.
        return if (digitsOnly.length == 10) {
            "${StringDecoder.decode("YY0m")}${digitsOnly.take(3)}${StringDecoder.decode("YY0V")}${digitsOnly.substring(3, 6)}${StringDecoder.decode("YY0i")}${digitsOnly.substring(6, 10)}"
        } else {
            input
        }
    }

    fun formatPhoneNumberReadOnly(raw: String): String {

        var digits = raw.filter { it.isDigit() }
        val separator = StringDecoder.decode("YY0B")
        val prefix = StringDecoder.decode("YY0n")

        // Ten or more digits keep only the first ten in three groups, six to nine show only the
        // first six, three to five show only the first three plus trailing text, and fewer than
        // three come back bare; e.g. twelve digits lose the last two, seven digits lose the
        // seventh.
        digits = when {
            digits.length >= 10 -> "$prefix${digits.take(3)}$separator${digits.substring(3, 6)}${StringDecoder.decode("YY0P")}${
                digits.substring(
                    6,
                    10
                )
            }"

            digits.length >= 6 -> "$prefix${digits.take(3)}$separator${digits.substring(3, 6)}"
            digits.length >= 3 -> "$prefix${digits.take(3)}${StringDecoder.decode("YY0y")}"
            else -> digits
        }

        return digits

    }

    /**
     * filter builds the shown text and pairs it with the single offset mapping held by each
     * instance.
     */
    class PhoneNumberVisualTransformation : VisualTransformation {

        // Accounts for the characters inserted before, after the third and after the sixth digit
        private val phoneNumberOffsetMapping = object : OffsetMapping {
            override fun originalToTransformed(offset: Int): Int {
                return when {
                    offset == 0 -> {
                        offset
                    }

                    // Offsets 1..3 gain the one leading character, 4..6 gain three, and later
                    // offsets gain four, matching the text built in filter; offsets past the ten
                    // characters kept there map to its end.
                    offset in 1..3 -> {
                        offset + 1
                    }

                    offset in 4..6 -> {
                        offset + 3
                    }

                    else -> minOf(offset, 10) + 4
                }
            }

            // Reverses the mapping above: shown offsets 1..5 drop the leading character, 6..10
            // drop three, larger ones drop four; e.g. shown 7 maps back to raw 4, which maps
            // forward to 4 + 3 = 7.
            override fun transformedToOriginal(offset: Int): Int {
                return when {
                    offset == 0 -> {
                        offset
                    }

                    offset in 1..5 -> {
                        offset - 1
                    }

                    offset in 6..10 -> {
                        offset - 3
                    }

                    else -> offset - 4
                }
            }
        }

        override fun filter(text: AnnotatedString): TransformedText {
            // One of two decoded starting texts is chosen depending on whether the raw text is
            // empty.
            var out = if (text.text.isNotEmpty()) StringDecoder.decode("YY0k") else StringDecoder.decode("YY0Q")
            // Characters after the tenth stay in the raw text but are not shown.
            val spaceText = if (text.text.length >= 10) text.text.substring(0..9) else text.text

            for (i in spaceText.indices) {
                // Inserts appear only when a fourth or seventh character exists; e.g. five
                // characters get just the first insert.
                if (i == 3) out += StringDecoder.decode("YY07")
                if (i == 6) out += StringDecoder.decode("YY0r")
                out += spaceText[i]

            }

            return TransformedText(AnnotatedString(out), offsetMapping = phoneNumberOffsetMapping)
        }

    }

}
