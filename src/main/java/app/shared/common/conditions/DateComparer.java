/*
 * Evaluates date, time-of-day and day-of-week conditions against the current moment, optionally in
 * a named time zone. compare picks compareDate, compareTime or compareDay by the member string.
 * Each of those builds its calendars through newCalendar and timeZoneOf, so a null zone means the
 * device default. Shared formatters are cloned before a zone is set. An unrecognized operator or a
 * parse failure is logged and yields false.
 */
package app.shared.common.conditions;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import runtime.strings.StringDecoder;

public class DateComparer {
    /**
     * Only ever used through a clone in compareDate, so its own time zone is never changed.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode("YMzC"));
    /**
     * compareDay formats today with a clone of this, leaving the shared instance's zone untouched.
     */
    public static SimpleDateFormat dayFormat = new SimpleDateFormat(StringDecoder.decode("YMzl"));

    public static boolean compareTime(String condition, String timeStr, String timeZoneStr) {
        final String ERROR_PREFIX = StringDecoder.decode("YMzh");
        final String TAG = StringDecoder.decode("YMzS");

        try {
            TimeZone timeZone = null;
            if (timeZoneStr != null) {
                timeZone = timeZoneOf(timeZoneStr);
            }

            // Expects hour and minute separated by a colon; a non-numeric part lands in the
            // NumberFormatException handler.
            String[] timeParts = timeStr.split(":");
            int hour = Integer.parseInt(timeParts[0]);
            int minute = Integer.parseInt(timeParts[1]);

            // Both calendars start at the current instant in the same zone. Only the hour and
            // minute of the first are replaced, so seconds and milliseconds carry over and the
            // difference is whole minutes, give or take the few milliseconds between the two
            // calls.
            Calendar calendar = newCalendar(timeZone);
            Calendar temp = newCalendar(timeZone);
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);

            long difference = calendar.getTimeInMillis() - temp.getTimeInMillis();

            // LT means now is more than a second before the target time; GT means more than a
            // second after it. Example: now 10:00:30 and "10:05" gives 10:05:30 and a difference
            // of 300000 ms, so LT is true and GT is false; "10:00" gives about zero and both are
            // false.
            switch (condition) {
                case "LT":
                    return difference > 1000L;
                case "GT":
                    return difference < -1000L;
            }

            Log.e(TAG, ERROR_PREFIX + (condition == null ? "" : condition));
        } catch (NumberFormatException e) {
            Log.e(TAG, StringDecoder.decode("YMz2") + timeStr);
        }

        return false;
    }

    public static boolean compareDay(String member, String dayOfWeek, String timeZoneStr) {
        TimeZone tz = null;
        if (timeZoneStr != null) {
            tz = timeZoneOf(timeZoneStr);
        }

        Calendar temp = newCalendar(tz);
        // Cloned so that setting the zone does not alter the shared static formatter.
        SimpleDateFormat zonedDayFormat = (SimpleDateFormat) dayFormat.clone();
        zonedDayFormat.setTimeZone(temp.getTimeZone());
        boolean DoWMatches = dayOfWeek.equals(zonedDayFormat.format(temp.getTime()));

        // The member chooses between requiring today to match dayOfWeek and requiring it not to.
        if (member.equals(StringDecoder.decode("YMzJ"))) {
            return DoWMatches;
        }
        if (member.equals(StringDecoder.decode("YMzK"))) {
            return !DoWMatches;
        }
        String message = StringDecoder.decode("YMze") + (member == null ? StringDecoder.decode("YMzg") : member);
        Log.e(StringDecoder.decode("YMzj"), message);
        return false;
    }

    private static TimeZone timeZoneOf(String timeZoneStr) {
        // One specific ID is substituted before lookup; any other string goes to
        // TimeZone.getTimeZone unchanged.
        return TimeZone.getTimeZone(timeZoneStr.equals(StringDecoder.decode("YMzd")) ? StringDecoder.decode("YMzs") : timeZoneStr);
    }

    public static boolean compareDate(String operator, String dateStr, String timeZoneStr) {
        final String ERROR_PREFIX = StringDecoder.decode("YMzz");
        final String TAG = StringDecoder.decode("YMza");

        try {
            TimeZone timeZone = null;
            if (timeZoneStr != null) {
                timeZone = timeZoneOf(timeZoneStr);
            }

            Calendar temp = newCalendar(timeZone);
            Calendar test = newCalendar(timeZone);
            SimpleDateFormat zonedDateFormat = (SimpleDateFormat) dateFormat.clone();
            zonedDateFormat.setTimeZone(test.getTimeZone());
            test.setTime(zonedDateFormat.parse(dateStr));

            // Comparing the year first and then the day of year ignores time of day. Example:
            // today is day 100 of 2024 and the date is day 105 of 2024, so yearDiff is 0 and
            // dayOfYearDiff is 5; LT, LTE and NEQ are then true, since LT here means today is
            // before the given date.
            int yearDiff = test.get(Calendar.YEAR) - temp.get(Calendar.YEAR);
            int dayOfYearDiff = test.get(Calendar.DAY_OF_YEAR) - temp.get(Calendar.DAY_OF_YEAR);

            switch (operator) {
                case "EQ":
                    return yearDiff == 0 && dayOfYearDiff == 0;
                case "LT":
                    return yearDiff > 0 || (yearDiff == 0 && dayOfYearDiff > 0);
                case "GT":
                    return yearDiff < 0 || (yearDiff == 0 && dayOfYearDiff < 0);
                case "LTE":
                    return yearDiff > 0 || (yearDiff == 0 && dayOfYearDiff >= 0);
                case "GTE":
                    return yearDiff < 0 || (yearDiff == 0 && dayOfYearDiff <= 0);
                case "NEQ":
                    return yearDiff != 0 || dayOfYearDiff != 0;
            }

            Log.e(TAG, ERROR_PREFIX + (operator == null ? "" : operator));
        } catch (ParseException e) {
            Log.e(TAG, StringDecoder.decode("YMz4"), e);
        }

        return false;
    }

    public static boolean compare(String member, String property, String value, String timeZoneStr) {
        final String ML_DATE_COMPARISON = StringDecoder.decode("YMzR");
        final String ML_TIME_COMPARISON = StringDecoder.decode("YMzv");
        final String ML_DAY_COMPARISON = StringDecoder.decode("YMzH");

        // property carries the operator and value the date, time or day string; an unknown member
        // returns false without logging.
        if (member.equals(ML_DATE_COMPARISON)) {
            return compareDate(property, value, timeZoneStr);
        }
        if (member.equals(ML_TIME_COMPARISON)) {
            return compareTime(property, value, timeZoneStr);
        }
        if (member.equals(ML_DAY_COMPARISON)) {
            return compareDay(property, value, timeZoneStr);
        }
        return false;
    }

    private static Calendar newCalendar(TimeZone timeZone) {
        // A null zone falls back to the device default zone.
        return timeZone != null ? Calendar.getInstance(timeZone) : Calendar.getInstance();
    }
}
