package ixvora.n739h8.nZDmA2.hFsRY6.date

import runtime.strings.StringDecoder
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.Date

/**
 * Date utilities that read the device clock and default zone; every result depends on when and
 * where it is called.
 */
interface DateHelper {
    fun getCurrentTimeMillis(): Long
    fun getDaysFromToday(date: Date): Int
    /**
     * Declared nullable here, though the implementation always returns a non-null string.
     */
    fun getDateOfToday(format: String = StringDecoder.decode("Yoo0")): String?
    fun getDateOfTomorrow(): String?
    fun getAge(date: Date): Int
    fun getCurrentYear(): Int
    fun getCurrentMonth(): Int

    /**
     * Returns the first day of the current year, formatted with the shared date formatter.
     */
    fun getFirstDayOfYearAsDate(): String
    fun getDateMonthsBefore(noOfMonths: Long): String

    /**
     * Returns today's date minus the given number of years,
     * formatted with the shared date formatter.
     */
    fun getDateYearsBefore(noOfYears: Long): String
    fun getDate(date: String, dateFormat: String): Date?
    fun getLocalDateTime(date: String): LocalDateTime
    fun getLocalDate(date: String, dateFormat: String): LocalDate
    fun getLocalDateOfToday(): LocalDate

    fun transformDateToUtcFormat(inputDate: String?): String?

    fun getCurrentUTCLocalDateTime(): LocalDateTime

    /**
     * Returns null when the input is null, blank or matches none of the accepted patterns.
     */
    fun validateAndUpdateDateFormat(inputDate: String?, format: String = StringDecoder.decode("Yooo")): String?

    fun getTimeWithTimeZone(timestamp: String): String
}
