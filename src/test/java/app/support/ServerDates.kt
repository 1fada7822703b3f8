package app.support

import ixvora.n739h8.nZDmA2.hFsRY6.date.DateHelper
import ixvora.n739h8.nZDmA2.hFsRY6.date.DateHelperImpl
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module

/**
 * The app's calendar with the server's formats. The app's date patterns (and its empty default
 * dates) are hidden strings, which the stand-in decoder hands back as their keys, so the calls that
 * format or parse with them read the server's ISO dates and month/day/year dates instead.
 */
fun RunningApp.readDatesInServerFormats() = loadKoinModules(module {
    factory<DateHelper> {
        // Delegation keeps every other DateHelperImpl method; only the ones that use hidden
        // patterns are replaced.
        object : DateHelper by DateHelperImpl(get()) {
            private val monthDayYear = DateTimeFormatter.ofPattern("MM/dd/yyyy")
            override fun getCurrentUTCLocalDateTime(): LocalDateTime = LocalDateTime.now(ZoneOffset.UTC)
            /**
             * The format is ignored by getLocalDate, so an empty one is enough.
             */
            override fun getLocalDateTime(date: String): LocalDateTime = getLocalDate(date, "").atStartOfDay()
            override fun getLocalDate(date: String, dateFormat: String): LocalDate =
                if (date.contains('/')) LocalDate.parse(date, monthDayYear) else LocalDate.parse(date.take(10))
            /**
             * Always ISO yyyy-MM-dd, whatever format is asked for.
             */
            override fun getDateOfToday(format: String): String = LocalDate.now().toString()
            override fun getDateYearsBefore(noOfYears: Long): String = LocalDate.now().minusYears(noOfYears).toString()
            override fun getDate(date: String, dateFormat: String): java.util.Date? =
                runCatching { java.sql.Date.valueOf(getLocalDate(date, dateFormat)) }.getOrNull()
        }
    }
})
