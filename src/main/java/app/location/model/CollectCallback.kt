package app.location.model

import app.collection.CollectorsTask
import collector.BaseCollector

/**
 * Gathers what the collectors of one run find into [payload] and hands it to [listener] once they
 * are done.
 */
class CollectCallback(
    @JvmField val listener: Listener,
    @JvmField val payload: BaseCollector.CollectedEvent
) : BaseCollector.CollectorCallback {

    @JvmField
    var outer: CollectorsTask? = null

    /** Events a collector reports while collecting go into the payload under their type. */
    override fun onEvent(event: BaseCollector.EventRecord) {
        // The lock is on payload, so reports from different collectors do not interleave their
        // writes. Entries are keyed by the event's type.
        synchronized(payload) { payload.put(event.optString("type"), event) }
    }

    fun interface Listener {
        fun onComplete(payload: BaseCollector.CollectedEvent)
    }
}
