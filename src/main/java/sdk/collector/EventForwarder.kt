/*
 * Passes each collector event, wrapped in a one-element list, to the events manager obtained with
 * the owning InteractionCollector's application context.
 */
package sdk.collector

import collector.BaseCollector.CollectorCallback
import collector.BaseCollector.EventRecord as Event
import com.obridex.accountprotection.collection.datamanagement.TSEventsManager

class EventForwarder(private val owner: InteractionCollector) : CollectorCallback {

    override fun onEvent(event: Event) {
        TSEventsManager.getInstance(owner.appContext).addData(listOf(event))
    }
}
