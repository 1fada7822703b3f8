/*
 * Compares elapsed seconds from the shared DurationTimer with an expected second count given as
 * text, using one of two comparisons chosen by operator; a bad number or an unknown operator is
 * logged and yields false.
 */
package app.shared.common.conditions;

import android.util.Log;

import app.chat.feedback.DurationTimer;

import runtime.strings.StringDecoder;

public class TimeSpentCondition {
    /**
     * Fetched once at class load and reused by every instance.
     */
    private static DurationTimer durationTimer = DurationTimer.instance();

    public boolean evaluateTimeSpentInApp(String operator, String expectedValue) {
        String tag = StringDecoder.decode("YMz00");

        Long expectedSeconds;

        try {
            expectedSeconds = Long.parseLong(expectedValue);
        } catch (Exception e) {
            Log.e(tag, StringDecoder.decode("YMz0F") + expectedValue);
            return false;
        }

        // time in seconds.
        boolean result = false;

        // Both comparisons are strict, so an elapsed time equal to the expected value gives false
        // either way.
        if (operator.equals(StringDecoder.decode("YMz0Y"))) {
            result = (durationTimer.getElapsedSeconds() > expectedSeconds);
        } else if (operator.equals(StringDecoder.decode("YMz0o"))) {
            result = (durationTimer.getElapsedSeconds() < expectedSeconds);
        } else {
            Log.e(tag, StringDecoder.decode("YMz06") + operator);
            return false;
        }
        return result;
    }
}
