package com.obridex.identityverification

import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main thread, and its clock (for the screens' timed introductions), at least once and
 * then until the condition holds; the SDK works on background threads and reports on the main one.
 */
internal fun idleMainUntil(timeoutMs: Long = 30_000, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMs
    // The do-while idles at least once, so a condition that is already true still lets queued work
    // run.
    do {
        // Advances the looper clock 50 ms per pass, so delayed posts come due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(10)
        if (condition()) return
    } while (System.currentTimeMillis() < deadline)
    throw IllegalStateException("timed out")
}
