package com.obridex.authentication

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper until the callback has been called (the SDK reports on the main thread and
 * does its work on background threads), for at most ten seconds.
 */
internal fun <T> awaitOnMain(block: ((T) -> Unit) -> Unit): T {
    // NONE means "not called yet", so a callback that delivers null still ends the wait.
    var result: Any? = NONE
    block { result = it }
    val deadline = System.currentTimeMillis() + 10_000
    while (result === NONE && System.currentTimeMillis() < deadline) {
        // Runs what is queued on the main thread; the sleep gives the background threads time to
        // post the callback.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
    check(result !== NONE) { "callback not called" }
    @Suppress("UNCHECKED_CAST")
    return result as T
}

private val NONE = Any()

/** Forgets an earlier initialization, so each test starts from an SDK that was never set up. */
internal fun resetAuthentication() {
    // Nulling the controller by reflection leaves the next test with an uninitialized SDK.
    TSAuthentication::class.java.getDeclaredField("mAuthController").apply { isAccessible = true }.set(TSAuthentication, null)
}

/**
 * Success and error both go to one callback, so tests tell them apart by type.
 */
internal class Outcome<T, E>(private val done: (Any?) -> Unit) : TSAuthCallback<T, E> {
    override fun success(result: T) = done(result)
    override fun error(error: E) = done(error)
}
