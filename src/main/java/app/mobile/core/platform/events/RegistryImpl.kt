package app.mobile.core.platform.events

import com.example.app.common.events.BackgroundEventHandler
import com.example.app.common.events.BackgroundEventHandler.AppBackgroundEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * The signed-in session's inactivity timer. It runs from sign-in until sign-out; every reset (each
 * API call, "keep me signed in") starts the wait again. After [WARNING_AFTER_MILLIS] without a reset
 * it raises [AppBackgroundEvent.ForegroundEvent] (the session screen locks and warns), and when the
 * warning is left unanswered for [SIGN_OUT_AFTER_WARNING_MILLIS] more, [AppBackgroundEvent.TimeoutSignOutEvent].
 */
object RegistryImpl : BackgroundEventHandler {
    /**
     * 13 minutes to the warning plus 2 more means sign-out comes 15 minutes after the last reset.
     */
    const val WARNING_AFTER_MILLIS = 13 * 60_000L
    const val SIGN_OUT_AFTER_WARNING_MILLIS = 2 * 60_000L

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * With no collector an emitted event is dropped. The one extra slot lets emit return at once
     * when a collector lags.
     */
    private val events = MutableSharedFlow<AppBackgroundEvent>(extraBufferCapacity = 1)
    private var timer: Job? = null

    override fun listenForInactiveTimeout(): Flow<AppBackgroundEvent> = events

    @Synchronized
    override fun startAppActivityTimeoutTimer() {
        // Cancelling first keeps a single timer, so an older wait never fires after a reset.
        timer?.cancel()
        timer = scope.launch {
            delay(WARNING_AFTER_MILLIS)
            events.emit(AppBackgroundEvent.ForegroundEvent)
            delay(SIGN_OUT_AFTER_WARNING_MILLIS)
            events.emit(AppBackgroundEvent.TimeoutSignOutEvent)
        }
    }

    /** Starts the wait again; before sign-in (no timer running) there is nothing to reset. */
    @Synchronized
    override fun resetTimeoutTimer() {
        if (timer != null) startAppActivityTimeoutTimer()
    }

    @Synchronized
    override fun stopTimeoutTimer() {
        timer?.cancel()
        timer = null
    }
}
