/*
 * Turns raw values into display text. Builder methods wrap strings in AnnotatedString ranges that
 * are bold, underlined or italic, and toAnnotatedString carries Android StyleSpans over into the
 * same Compose styles. NumberFormat helpers render amounts in the device's default locale with a
 * fixed number of decimals. Date helpers move between pattern strings, LocalDate, Calendar and
 * epoch millis. The short aliases at the end only forward to these helpers with default arguments.
 */
package app.ui.common

import android.text.Spanned
import android.text.style.StyleSpan
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.time.DateTimeException
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.abs
import kotlin.math.log10
import kotlin.math.pow
import kotlin.math.roundToInt
import runtime.strings.StringDecoder

object TextFormatter {
    private const val MAX_FRACTION_DIGITS_DEFAULT: Int = 2
    private val UTC = StringDecoder.decode("Y6Yi")

    /**
     * Needs composition, because stringResource reads resources. The styled span is found at the
     * first occurrence of the inner string in the formatted string.
     */
    @Composable
    fun annotatedStringBoldUnderlined(
        textId: Int,
        annotatedTextId: Int,
        underlined: Boolean
    ): AnnotatedString {
        val text = stringResource(id = textId)
        // The inner string is passed as the format argument, so the outer resource must contain a
        // placeholder for it.
        val fullText = stringResource(id = annotatedTextId, text)
        val startIndex = fullText.indexOf(text)
        val boldStyle = SpanStyle(
            fontWeight = FontWeight.Bold,
            textDecoration = if (underlined) TextDecoration.Underline else null
        )
        val ranges = listOf(
            AnnotatedString.Range(boldStyle, startIndex, startIndex + text.length)
        )
        return AnnotatedString(fullText,
            ranges
        )
    }


    /**
     * Same as the resource-based overload but takes the strings directly; only the first
     * occurrence of text is styled.
     */
    @Composable
    fun annotatedStringBoldUnderlined(
        text: String,
        annotatedText: String,
        underlined: Boolean
    ): AnnotatedString {
        val startIndex = annotatedText.indexOf(text)
        val boldStyle = SpanStyle(
            fontWeight = FontWeight.Bold,
            textDecoration = if (underlined) TextDecoration.Underline else null
        )

        return AnnotatedString(
            annotatedText,
            listOf(
                AnnotatedString.Range(boldStyle, startIndex, startIndex + text.length)
            )
        )
    }

    /**
     * Each StyledText chooses its own weight and underline, and each is located by the first
     * indexOf match. Two entries with the same text therefore style the same range.
     */
    @Composable
    fun annotatedStringBoldUnderlined(
        texts: List<StyledText>,
        annotatedText: String
    ): AnnotatedString {
        return AnnotatedString(
            annotatedText,
            texts.map {
                AnnotatedString.Range(
                    SpanStyle(
                        fontWeight = if (it.isTextBold) FontWeight.Bold else FontWeight.Normal,
                        textDecoration = if (it.isTextUnderlined)  TextDecoration.Underline else null
                    ),
                    annotatedText.indexOf(it.text),
                    annotatedText.indexOf(it.text) + it.text.length
                )
            }
        )
    }

    /**
     * Every string in texts gets an identical bold style, optionally underlined, at its first
     * occurrence in annotatedText.
     */
    @Composable
    fun annotatedStringBoldUnderlined(
        texts: List<String>,
        annotatedText: String,
        underlined: Boolean
    ): AnnotatedString {
        return AnnotatedString(
            annotatedText,
            texts.map {
                val boldStyle = SpanStyle(
                    fontWeight = FontWeight.Bold,
                    textDecoration = if (underlined) TextDecoration.Underline else null
                )
                AnnotatedString.Range(boldStyle, annotatedText.indexOf(it), annotatedText.indexOf(it) + it.length)
            }
        )
    }

    @Composable
    fun italicText(stringId: Int): AnnotatedString {
        val text = stringResource(id = stringId)
        // A string always starts at index 0 within itself, so the italic range covers the whole
        // resource text.
        val startIndex = text.indexOf(text)
        val boldStyle = SpanStyle(
            fontStyle = FontStyle.Italic
        )
        val ranges = listOf(
            AnnotatedString.Range(boldStyle, startIndex, startIndex + text.length),
        )
        return AnnotatedString(
            text,
            ranges
        )
    }

    /**
     * A middle initial of exactly one character gets a decoded suffix; longer or empty values are
     * used as given. With an empty value the two separators end up next to each other.
     */
    fun concatenateName(firstName: String, middleInitial: String, lastName: String): String {
        val formattedMiddleName =
            if (middleInitial.length == 1) middleInitial + StringDecoder.decode("Y6Yf") else middleInitial
        val separator = StringDecoder.decode("Y6YE")
        return firstName + separator + formattedMiddleName + separator + lastName
    }

    /**
     * Minimum and maximum are both set, so the result always has exactly maxFractionDigits
     * decimals. For example, in a US locale 1234.5 gives "1,234.50". Digits are grouped by the
     * default locale.
     */
    fun getDoubleAmount(amount: Double, maxFractionDigits: Int = MAX_FRACTION_DIGITS_DEFAULT): String {
        val numberFormat = NumberFormat.getNumberInstance()
        numberFormat.apply {
            minimumFractionDigits = maxFractionDigits
            maximumFractionDigits = maxFractionDigits
        }
        return numberFormat.format(amount)
    }

    /**
     * Uses the default locale's currency format, not a fixed US one.
     */
    fun getUSFormattedAmount(amount: Double, maxFractionDigits: Int = MAX_FRACTION_DIGITS_DEFAULT): String {
        val amountLocaleFormat = NumberFormat.getCurrencyInstance()
        amountLocaleFormat.apply {
            minimumFractionDigits = maxFractionDigits
            maximumFractionDigits = maxFractionDigits
        }
        return amountLocaleFormat.format(amount)
    }

    /**
     * Only negative output changes: it becomes decoded prefix, currency symbol, digits, decoded
     * suffix. Positive amounts keep the locale's normal pattern. If the format has no currency, a
     * decoded fallback replaces the symbol.
     */
    fun getAmountWithParenthesesForNegativeValues(amount: Double, maxFractionDigits: Int = MAX_FRACTION_DIGITS_DEFAULT): String {
        val amountFormat = NumberFormat.getCurrencyInstance() as DecimalFormat
        val symbol = amountFormat.currency?.symbol ?: StringDecoder.decode("Y6Yc")
        amountFormat.apply {
            minimumFractionDigits = maxFractionDigits
            maximumFractionDigits = maxFractionDigits
            negativePrefix = StringDecoder.decode("Y6YT") + symbol
            negativeSuffix = StringDecoder.decode("Y6YG")
        }
        return amountFormat.format(amount)
    }

    /**
     * Replaces only the negative prefix. The negative suffix keeps the locale's default.
     */
    fun getAmountWithPlusForNegativeValues(amount: Double, maxFractionDigits: Int = MAX_FRACTION_DIGITS_DEFAULT): String {
        val amountFormat = NumberFormat.getCurrencyInstance() as DecimalFormat
        val symbol = amountFormat.currency?.symbol ?: StringDecoder.decode("Y6YH")
        amountFormat.apply {
            minimumFractionDigits = maxFractionDigits
            maximumFractionDigits = maxFractionDigits
            negativePrefix = StringDecoder.decode("Y6Yv") + symbol
        }
        return amountFormat.format(amount)
    }

    /**
     * Calendar.getInstance starts at the current moment in the default time zone. Only year, month
     * and day are overwritten, so the time of day at the moment of the call remains in the result.
     */
    private fun toCalendar(date: LocalDate): Calendar {
        val calendar = Calendar.getInstance(Locale.US)
        calendar.apply {
            set(Calendar.YEAR, date.year)
            set(Calendar.MONTH, date.monthValue - 1)
            set(Calendar.DAY_OF_MONTH, date.dayOfMonth)
        }
        return calendar
    }

    /**
     * A date that does not match the pattern or does not exist makes parse throw a
     * DateTimeException subtype, which is turned into null.
     */
    fun convertDateToMillis(
        date: String,
        dateFormat: String = StringDecoder.decode("Y6Yp")
    ): Long? {
        val timestamp =
            try {
                toCalendar(getLocalDate(date, dateFormat)).timeInMillis
            } catch (ex: DateTimeException) {
                null
            }
        return timestamp
    }

    fun getLocalDate(date: String, dateFormat: String): LocalDate {
        // Locale.US keeps month and day names parsing in English whatever the device language.
        return LocalDate.parse(date, DateTimeFormatter.ofPattern(dateFormat, Locale.US))
    }

    fun getCurrentUTCLocalDate(): LocalDate {
        return LocalDate.now(ZoneId.of(StringDecoder.decode("Y6Yz")))
    }

    fun getCurrentYear(): Int {
        // The year is taken in the device's default time zone.
        return Calendar.getInstance(Locale.US).get(Calendar.YEAR)
    }

    // Rounds the largest value up to the next multiple of its leading power of ten
    fun getMaxRoundedNumberFromList(values: List<Float>): Float {
        // Worked examples: 347.6 rounds to 348, which has 3 digits, so base is 100, firstDigit is
        // 3 and the result is 400. An exact 400 gives 500. 999.6 rounds to 1000, so base is 1000,
        // firstDigit is 0 and the result is 1000.
        val roundedMax: Float
        val max = values.max()
        if (max == 0f) {
            roundedMax = 0f
        } else if (max < 1) {
            roundedMax = 1f
        } else {
            val base =
                10.0.pow((length(max.roundToInt()) - 1).toDouble()).toInt()
            val maxAsInt = max.toInt()
            val firstDigit = maxAsInt / base
            roundedMax = (firstDigit + 1) * base.toFloat()
        }
        return roundedMax
    }

    // Number of decimal digits of the value
    private fun length(value: Int): Int {
        return when {
            // For 348, log10 gives about 2.54, which truncates to 2, plus 1 gives 3 digits. Zero
            // has no logarithm and is counted as one digit.
            value != 0 -> log10(abs(value.toDouble())).toInt() + 1
            else -> 1
        }
    }

    fun convertMillisToDate(
        millis: Long,
        dateFormat: String = StringDecoder.decode("Y6YP")
    ): String {
        // A new SimpleDateFormat is built on each call. Formatting uses the default time zone and
        // English names.
        val dateTimeFormatter = SimpleDateFormat(dateFormat, Locale.US)
        return dateTimeFormatter.format(Date(millis))
    }

    /**
     * Length counts UTF-16 chars, so a cut can split a surrogate pair. charsLimit must not be
     * negative, or substring throws.
     */
    fun limitTextLength(input: String, charsLimit: Int): String {
        return if (input.length > charsLimit) {
            input.substring(0, charsLimit)
        } else {
            input
        }
    }

    @Composable
    fun toAnnotatedString(spanned: Spanned): AnnotatedString {
        return buildAnnotatedString {
            // The plain text is appended first, so span offsets from the Spanned map one-to-one
            // onto the builder.
            append(spanned.toString())
            spanned.getSpans(0, spanned.length, Any::class.java)
                .forEach { span ->
                    val start = spanned.getSpanStart(span)
                    val end = spanned.getSpanEnd(span)
                    // Only StyleSpans with bold, italic or bold-italic style are carried over;
                    // every other span and style is dropped.
                    when (span) {

                        is StyleSpan -> when (span.style) {
                            android.graphics.Typeface.BOLD ->
                                addStyle(
                                    SpanStyle(
                                        fontWeight = FontWeight.Bold
                                    ), start, end
                                )
                            android.graphics.Typeface.ITALIC ->
                                addStyle(
                                    SpanStyle(
                                        fontStyle = FontStyle.Italic
                                    ), start, end
                                )
                            android.graphics.Typeface.BOLD_ITALIC ->
                                addStyle(
                                    SpanStyle(
                                        fontStyle = FontStyle.Italic,
                                        fontWeight = FontWeight.Bold
                                    ), start, end
                                )
                        }
                    }
                }
        }
    }

    private fun capitalizeFirstWord(array: String): CharSequence {
        // The whole word is lower-cased first, so "hELLO" becomes "Hello".
        val word = (array.lowercase(locale = Locale.ROOT))
        return if (word.isNotEmpty()) {
            word[0].titlecase() + word.substring(1)
        } else {
            word
        }
    }

    @Composable
    fun camelCase(input: String): String {
        val separator = StringDecoder.decode("Y6YL")
        // Each piece between separators is capitalized and the pieces are rejoined with the same
        // separator. Empty pieces stay empty, so repeated separators survive.
        return input.split(separator)
            .joinToString(separator = separator) {
                capitalizeFirstWord(it)
            }
    }

    // Money amounts, in the default locale's currency with two decimals.
    fun formatCurrency(amount: Double): String = getUSFormattedAmount(amount)
    fun formatAmount(amount: Double): String = getUSFormattedAmount(amount)
    fun formatAsCurrency(amount: Double): String = getUSFormattedAmount(amount)
    fun formatValue(amount: Double): String = getUSFormattedAmount(amount)
    fun format(amount: Double): String = getUSFormattedAmount(amount)
    /**
     * After widening to Double, the value is still rounded to two decimals, so float noise does
     * not show.
     */
    fun format(amount: Float): String = getUSFormattedAmount(amount.toDouble())

    // Plain numbers with two decimals; a percentage is such a number followed by the percent sign.
    fun formatNumber(value: Double): String = getDoubleAmount(value)
    fun formatShares(shares: Double): String = getDoubleAmount(shares)
    /**
     * The value is not multiplied by 100, so 12.5 gives "12.50%" in a US locale.
     */
    fun formatPercent(value: Double): String = getDoubleAmount(value) + "%"

    /**
     * Uses the default pattern of convertDateToMillis and returns null on unparseable input.
     */
    fun toMillis(date: String): Long? = convertDateToMillis(date)

    /**
     * Without the JvmName, this getter would compile to getCurrentYear() and clash with the
     * function of that name.
     */
    @get:JvmName("currentYear")
    val currentYear: Int get() = getCurrentYear()

    @get:JvmName("currentUTCLocalDate")
    val currentUTCLocalDate: LocalDate get() = getCurrentUTCLocalDate()
}
