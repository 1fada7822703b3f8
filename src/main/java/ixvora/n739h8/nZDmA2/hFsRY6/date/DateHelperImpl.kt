/*
 * Answers date questions from the system clock in the default time zone, mixing
 * Calendar/SimpleDateFormat code with java.time, and formats times for the device zone from
 * TimeZoneProvider. Formatters are built on each call, so no mutable state is shared between
 * methods. Free-form date text takes one path: the private getDate tries a fixed list of patterns.
 * validateAndUpdateDateFormat then re-renders the parsed value in one pattern, and
 * transformDateToUtcFormat parses that output again and re-emits it at start of day.
 */
package ixvora.n739h8.nZDmA2.hFsRY6.date

import app.format.DateFormatHelper
import com.app.mobile.shared.result.providers.TimeZoneProvider
import runtime.strings.StringDecoder
import timber.log.Timber
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.OffsetDateTime
import java.time.Period
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAccessor
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class DateHelperImpl(
    private val timeZoneProvider: TimeZoneProvider
) : DateHelper {

    companion object {
        private val UTC = StringDecoder.decode("YooF")
    }

    /**
     * Returns the first successful parse, or null when the input is null or blank or when no
     * pattern matches. Each failed pattern is logged at info level and skipped.
     */
    private fun getDate(inputDate: String?): TemporalAccessor? {
        if (!inputDate.isNullOrBlank()) {
            // List of possible date formats
            val dateFormats = arrayOf(
                StringDecoder.decode("YooN"),
                StringDecoder.decode("YooM"),
                StringDecoder.decode("Yoom"),
                StringDecoder.decode("YooV"),
                StringDecoder.decode("Yooi"),
                StringDecoder.decode("Yoou"),
                StringDecoder.decode("YooB"),
                StringDecoder.decode("Yoon"),
                StringDecoder.decode("Yoop"),
                StringDecoder.decode("YooP"),
                StringDecoder.decode("Yooy")
            )

            // The patterns are tried in array order and the first match wins, so an earlier,
            // looser pattern takes text that a later one would also accept.
            for (format in dateFormats) {
                try {
                    val formatter = DateTimeFormatter.ofPattern(format)

                    // parseBest tries the queries in the order given, so it yields an
                    // OffsetDateTime when the text carries an offset. Failing that it yields a
                    // LocalDateTime, and then a bare LocalDate.
                    val result = formatter.parseBest(
                        inputDate, OffsetDateTime::from,
                        LocalDateTime::from,
                        LocalDate::from
                    )

                    return result

                } catch (e: Exception) {
                    Timber.i(e)
                }
            }
        }
        return null
    }


    override fun getCurrentTimeMillis(): Long {
        return System.currentTimeMillis()
    }

    override fun getDaysFromToday(date: Date): Int {
        // toDays truncates toward zero: a target 36 hours ahead gives 1, 36 hours behind gives -1,
        // and any time later today gives 0.
        val diff = date.time - Calendar.getInstance().timeInMillis
        return TimeUnit.MILLISECONDS.toDays(diff).toInt()
    }

    override fun getDateOfToday(format: String): String {
        val calendar = Calendar.getInstance()
        // Locale.US keeps month and day names out of the device language.
        val formatter = SimpleDateFormat(format, Locale.US)
        return formatter.format(calendar.time)
    }

    override fun getDateOfTomorrow(): String {
        val dateFormat = SimpleDateFormat(StringDecoder.decode("YooO"), Locale.US)
        val calendar = Calendar.getInstance()
        // Adding to DAY_OF_YEAR carries across month and year ends, so the last day of a year
        // becomes the first day of the next.
        calendar.add(Calendar.DAY_OF_YEAR, 1)
        return dateFormat.format(calendar.time)
    }

    override fun getAge(date: Date): Int {
        val dob = Calendar.getInstance()
        dob.time = date

        val today = LocalDate.now()

        // Calendar.MONTH is zero-based while LocalDate months start at 1, hence the +1.
        val dobDate = LocalDate.of(dob.get(Calendar.YEAR), dob.get(Calendar.MONTH) + 1, dob.get(Calendar.DATE))
        val dfDiff = Period.between(dobDate, today)

        // Only whole years count, so a birthday that is still one day away yields one less than
        // the plain year difference. A birth date in the future gives a negative value.
        return dfDiff.years
    }

    override fun getCurrentYear(): Int {
        return LocalDate.now().year
    }

    override fun getCurrentMonth(): Int {
        return LocalDate.now().monthValue
    }

    /**
     * Returns the first day of the current year, formatted with the shared date formatter.
     */
    override fun getFirstDayOfYearAsDate(): String {
        return LocalDate.of(LocalDate.now().year, 1, 1).format(DateFormatHelper.formatter).toString()
    }

    override fun getDateMonthsBefore(noOfMonths: Long): String {
        return LocalDate.now().minusMonths(noOfMonths).format(DateFormatHelper.formatter).toString()
    }

    /**
     * Returns today's date minus the given number of years,
     * formatted with the shared date formatter.
     */
    override fun getDateYearsBefore(noOfYears: Long): String {
        return LocalDate.now().minusYears(noOfYears).format(DateFormatHelper.formatter).toString()
    }

    override fun getDate(date: String, dateFormat: String): Date? {
        // The formatter is lenient by default and may parse only a leading part of the text. Text
        // it cannot parse from the start throws ParseException.
        return SimpleDateFormat(dateFormat, Locale.US).parse(date)
    }

    override fun getLocalDateTime(date: String): LocalDateTime {
        val formatter = DateTimeFormatter.ofPattern(StringDecoder.decode("Yoof"))
        // The pattern must resolve to a full date or DateTimeParseException is thrown; the time is
        // then fixed at midnight.
        val localDate = LocalDate.parse(date, formatter)
        return LocalDateTime.of(localDate, LocalTime.MIDNIGHT)
    }

    override fun getLocalDate(date: String, dateFormat: String): LocalDate {
        val formatter = DateTimeFormatter.ofPattern(dateFormat, Locale.US)
        return LocalDate.parse(date, formatter)
    }

    override fun getLocalDateOfToday(): LocalDate {
        return LocalDate.now()
    }

    override fun transformDateToUtcFormat(inputDate: String?): String? {
        inputDate?.let {
            if (inputDate.isNotBlank()) {
                val inputFormat = DateTimeFormatter.ofPattern(StringDecoder.decode("YooI"))
                val outputFormat = DateTimeFormatter.ofPattern(StringDecoder.decode("Yooc"))

                // Normalising through the default pattern first means the decoded input pattern on
                // the next lines must match that output, or LocalDate.parse throws.
                val validDate = validateAndUpdateDateFormat(inputDate)
                validDate?.let {
                    val date = LocalDate.parse(validDate, inputFormat)
                    // The date is set to midnight as is; no zone conversion happens here.
                    val dateTime = date.atStartOfDay()
                    return dateTime.format(outputFormat)
                }
            }
        }
        return null
    }

    override fun getCurrentUTCLocalDateTime(): LocalDateTime {
        return LocalDateTime.now(ZoneId.of(StringDecoder.decode("Yook")))
    }

    override fun validateAndUpdateDateFormat(inputDate: String?, format: String): String? {
        val date = getDate(inputDate)
        date?.let {
            val formatter = DateTimeFormatter.ofPattern(format)
            // format throws DateTimeException if the pattern needs a field the parsed value lacks,
            // such as a time field when only a LocalDate was parsed.
            return formatter.format(date)
        } ?: run {
            return null
        }
    }

    override fun getTimeWithTimeZone(timestamp: String): String {
        val timeZone = timeZoneProvider.timeZoneOfDevice
        return try {
            // Instant.parse expects ISO-8601 instant text such as a value ending in Z.
            val instant = Instant.parse(timestamp)
            val zonedDateTime = instant.atZone(ZoneId.of(timeZone))
            val formatter = DateTimeFormatter.ofPattern("h:mm a z", Locale.getDefault())

            // The pattern gives 12-hour time, an AM/PM marker and a short zone name; the replaces
            // lowercase the marker, which only works when the locale prints AM and PM.
            zonedDateTime.format(formatter).replace("AM", "am").replace("PM", "pm")
        } catch (e: Exception) {
            // Handle parsing or time zone formatting errors
            Timber.e(e, StringDecoder.decode("Yoo3") + timestamp)
            // Any parse or zone failure is logged and replaced by a fixed fallback string, so
            // callers never see an exception.
            StringDecoder.decode("YooD")
        }
    }
}
