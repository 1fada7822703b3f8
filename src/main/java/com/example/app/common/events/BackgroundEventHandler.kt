package com.example.app.common.events

import kotlinx.coroutines.flow.Flow

/**
 * Tracks app inactivity for the session timeout: callers start, reset and stop the inactivity timer,
 * and the session screen collects the events it raises.
 */
interface BackgroundEventHandler {

    sealed class AppBackgroundEvent {
        data object BackgroundEvent : AppBackgroundEvent()
        data object ForegroundEvent : AppBackgroundEvent()
        data object TimeoutSignOutEvent : AppBackgroundEvent()
    }

    /**
     * The session screen collects this; TimeoutSignOutEvent is raised when the inactivity timer
     * runs out.
     */
    fun listenForInactiveTimeout(): Flow<AppBackgroundEvent>

    fun startAppActivityTimeoutTimer()

    /**
     * Restarts the countdown from zero.
     */
    fun resetTimeoutTimer()

    fun stopTimeoutTimer()
}
