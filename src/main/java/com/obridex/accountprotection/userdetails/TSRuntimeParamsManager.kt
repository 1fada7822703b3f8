package com.obridex.accountprotection.userdetails

import android.content.Context

import c.DynamicCollector as SessionRefresher

import app.session.SessionCallbacks
import app.token.TokenExpiry

import com.obridex.accountprotection.collection.datamanagement.TSEventsManager
import com.obridex.accountprotection.logger.TSModuleInfoRiskIDImp
import com.ts.coresdk.TSLog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Holds runtime parameters of the SDK: the user ID, client ID, base URL and session token.
 */
internal object TSRuntimeParamsManager {

    private const val DEFAULT_BASE_URL = "https://api.transmitsecurity.io/"

    private const val DEFAULT_BASE_URL_SUFFIX = "risk-collect/device/"
    private const val OLD_BASE_URL_SUFFIX = "device/"

    var baseUrl: String = "$DEFAULT_BASE_URL$DEFAULT_BASE_URL_SUFFIX"
        private set

    private var globalBaseUrl: String = DEFAULT_BASE_URL

    var clientID = ""
    var userID = ""

    private var sessionTokenJob: Job? = null

    /**
     * Passes the current session token to the callback, or queues the callback and requests
     * a new token when the current one is empty or expired.
     *
     * @param sessionTokenCallback The callback to add.
     */
    fun addSessionTokenCallback(context: Context, sessionTokenCallback: ISessionTokenCallback) {
        // An empty or expired key triggers one refresh; a second call while the refresh flag is
        // still set gets an empty token instead of queuing again.
        if (SessionCallbacks.sessionKey.isEmpty() || TokenExpiry.isTokenExpired(jwtToken = SessionCallbacks.sessionKey)) {
            if (!SessionCallbacks.initialized) {
                TSLog.i(context, TSModuleInfoRiskIDImp, "Renew session token")
                SessionCallbacks.callbacks.add(SessionCallbacks.CallbackRef(sessionTokenCallback))
                SessionCallbacks.initialized = true
                SessionRefresher.getInstance(context).refresh()
            } else {
                TSLog.i(context, TSModuleInfoRiskIDImp, "Already tried to refresh the token")
                // Clearing the flag here lets the next call after this one start a fresh refresh.
                SessionCallbacks.initialized = false
                sessionTokenCallback.onSessionToken("")
            }
        } else {
            SessionCallbacks.initialized = false
            sessionTokenCallback.onSessionToken(SessionCallbacks.sessionKey)
        }
    }

    /**
     * Starts collecting event updates that carry a new session token or user ID.
     */
    fun init(context: Context) {
        // Runs for the life of the process on the IO dispatcher; calling init twice starts a
        // second collector and the earlier job reference is lost.
        sessionTokenJob = GlobalScope.launch(Dispatchers.IO) {
            TSEventsManager.getInstance(context).events.collect {
                if (!it.token.isNullOrEmpty()) {
                    // An expired token from an event is stored as empty, so waiting callbacks then
                    // receive an empty string.
                    SessionCallbacks.sessionKey = it.token.takeIf {
                        !TokenExpiry.isTokenExpired(it)
                    } ?: ""
                    SessionCallbacks.callbacks.forEach {
                        // Callbacks whose weak reference was already cleared are skipped, and all
                        // entries are dropped afterwards either way.
                        it.callbackRef.get()?.let { callback ->
                            SessionCallbacks.initialized = false
                            callback.onSessionToken(SessionCallbacks.sessionKey)
                        }
                    }
                    SessionCallbacks.callbacks.clear()
                }
                // A null user ID leaves the previous one in place; an empty string replaces it.
                if (it.userID != null) {
                    userID = it.userID
                }
            }
        }
    }

    /**
     * Checks if the session token is empty synchronously.
     *
     * @return True if the session token is empty, false otherwise.
     */
    fun isSessionTokenEmpty(): Boolean {
        return SessionCallbacks.sessionKey.isEmpty()
    }

    /**
     * Sets the base URL for the SDK.
     *
     * @param value The new base URL.
     */
    fun setBaseUrl(value: String) {
        val baseUrl = value.let {
            if (it.endsWith("/")) it else "$it/"
        }

        globalBaseUrl = baseUrl
        if (baseUrl.endsWith(OLD_BASE_URL_SUFFIX)) {
            this.baseUrl = baseUrl
        } else {
            this.baseUrl = "$baseUrl$DEFAULT_BASE_URL_SUFFIX"
        }
    }
}
