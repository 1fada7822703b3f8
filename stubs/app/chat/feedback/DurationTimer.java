// Stand-in for the feedback/survey SDK's time-in-app timer (app.chat.feedback.DurationTimer; the vendor's SDK is
// not served): seconds since the timer was first asked for.
package app.chat.feedback;

import android.os.SystemClock;

public class DurationTimer {
    private static DurationTimer instance;

    private final long startedAt = SystemClock.elapsedRealtime();

    public static synchronized DurationTimer instance() {
        if (instance == null) instance = new DurationTimer();
        return instance;
    }

    public long getElapsedSeconds() {
        return (SystemClock.elapsedRealtime() - startedAt) / 1000;
    }
}
