package sdk.collector

import app.auth.EventCollector.CollectorCallback
import app.events.Events.Event
import com.obridex.accountprotection.collection.datamanagement.TSEventsManager

class EventForwarder(private val owner: InteractionCollector) : CollectorCallback {

    override fun onEvent(event: Event) {
        // Each event is sent on its own as a single-item list, using the application context.
        TSEventsManager.getInstancesFromProvider(owner.appContext).addData(listOf(event))
    }
}
