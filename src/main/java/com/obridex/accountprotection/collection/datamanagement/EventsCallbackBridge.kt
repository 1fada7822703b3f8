/*
 * Relays server results from the data manager's server provider back to the events manager and an
 * optional caller callback. Each result launches a coroutine on the IO dispatcher. That coroutine
 * updates shared manager state, then switches to the main thread to notify the callback. On
 * success, a SessionUpdate is emitted first, but only when a key or value came back.
 */
package com.obridex.accountprotection.collection.datamanagement

import com.obridex.accountprotection.collection.datamanagement.provider.TSDataManagerServerProvider
import com.obridex.accountprotection.errors.TransmitSecurityAccountProtectionError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONObject
import session.SessionUpdate

internal class EventsCallbackBridge(
    private val eventsManager: TSEventsManager,
    private val callback: TSEventsManager.ITSActionEventCallback?
) : TSDataManagerServerProvider.ITSDataManagerServerCallback {

    override fun onError(error: TransmitSecurityAccountProtectionError, events: List<JSONObject>) {
        CoroutineScope(Dispatchers.IO).launch {
            // Writing isSessionCreated under sendMutex keeps it from changing while other code
            // holds the same lock.
            eventsManager.sendMutex.withLock {
                eventsManager.isSessionCreated = false
            }
            // With a null callback, the error only resets the flag.
            withContext(Dispatchers.Main) { callback?.onFailed(error) }
        }
    }

    override fun onSuccess(response: String?, key: String?, value: String?, events: List<JSONObject>) {
        CoroutineScope(Dispatchers.IO).launch {
            // Both key and value null or empty means the server sent no new data
            if (!(key.isNullOrEmpty() && value.isNullOrEmpty())) {
                // Example: key "a" and value null still emits SessionUpdate("a", null).
                eventsManager.mutableEvents.emit(SessionUpdate(key, value))
                eventsManager.sendMutex.withLock {
                    eventsManager.isSessionCreated = false
                }
            }
            // The raw response is delivered even when no session data arrived.
            withContext(Dispatchers.Main){ callback?.onResponse(response) }
        }
    }
}
