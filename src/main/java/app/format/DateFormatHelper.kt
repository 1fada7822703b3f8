/*
 * Reformats a date string into a caller-chosen pattern by trying up to three decoded source
 * patterns in turn and keeping the first non-empty result. It also offers one DateTimeFormatter,
 * built lazily. getDateWithFormat drives the private formatDate, which parses with one
 * SimpleDateFormat and prints with another, both in Locale.US. formatDate returns a decoded
 * fallback string instead of throwing. The formatter, built once on first access, is the only
 * state kept between calls.
 */
package app.format

import java.text.SimpleDateFormat
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Locale
import runtime.strings.StringDecoder
import timber.log.Timber

object DateFormatHelper {

    private fun formatDate(
        unformattedDate: String?,
        unformattedDateFormat: String,
        dateFormat: String
    ): String {
        // This decoded value is returned for null or empty input, for a parse that yields null,
        // and for any exception raised by either pattern or by the parse.
        val errorOnFormattingResponse = StringDecoder.decode("YY00C")
        if (unformattedDate.isNullOrEmpty()) {
            return errorOnFormattingResponse
        }
        return try {
            val dateFor1 = SimpleDateFormat(unformattedDateFormat, Locale.US)
            val parsedDate = dateFor1.parse(unformattedDate) ?: return errorOnFormattingResponse
            val c = Calendar.getInstance()
            c.time = parsedDate
            val dateFor = SimpleDateFormat(dateFormat, Locale.US)
            dateFor.format(c.time)
        } catch (e: Exception) {
            errorOnFormattingResponse
        }
    }

    fun getDateWithFormat(
        date: String?,
        format: String
    ): String {
        // The source patterns are tried in order. A pattern is taken when formatDate returns a
        // non-empty string, and that same call is then repeated to store the value.
        val formatOne = StringDecoder.decode("YY00v")
        // This starts as a decoded default. It is returned unchanged when all three attempts give
        // empty strings, after a warning that includes the input date.
        var marriageEndDate = StringDecoder.decode("YY004")
        formatDate(
            date,
            formatOne,
            format
        ).takeIf {
            it.isNotEmpty()
        }?.run {
            marriageEndDate = formatDate(
                date,
                formatOne,
                format
            )
        } ?: run {
            val formatTwo = StringDecoder.decode("YY00R")
            formatDate(
                date,
                formatTwo,
                format
            )
                .takeIf {
                    it.isNotEmpty()
                }?.let {
                    marriageEndDate = formatDate(
                        date,
                        formatTwo,
                        format
                    )
                }
                ?: run {
                    val formatThree = StringDecoder.decode("YY00z")
                    formatDate(
                        date,
                        formatThree,
                        format
                    )
                        .takeIf {
                            it.isNotEmpty()
                        }?.let {
                            marriageEndDate = formatDate(
                                date,
                                formatThree,
                                format
                            )
                        }
                        ?: run {
                            Timber.w(
                                StringBuilder(StringDecoder.decode("YY00a")).append(date).toString()
                            )
                        }
                }
        }
        return marriageEndDate
    }

    val formatter: DateTimeFormatter by lazy {
        DateTimeFormatter.ofPattern(StringDecoder.decode("YY00l"))
    }
}
