package com.obridex.accountprotection.collection.datamanagement

import com.obridex.accountprotection.api.ActionEventOptions
import com.obridex.accountprotection.api.TransactionData
import com.obridex.accountprotection.collection.datamanagement.location.TSLocationConfig
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/** The coroutine that sends one batch of collected events. */
internal fun DataSender(manager: TSEventsManager, events: List<JSONObject>): suspend CoroutineScope.() -> Unit = {
    manager.sendEvents(events)
}

/** The coroutine that builds a triggered action's event and sends it, reporting to the callback. */
internal fun ActionEventTrigger(
    manager: TSEventsManager,
    action: String,
    options: ActionEventOptions?,
    transactionData: TransactionData?,
    data: Map<String, Any?>?,
    locationConfig: TSLocationConfig?,
    callback: TSEventsManager.ITSActionEventCallback?
): suspend CoroutineScope.() -> Unit = {
    manager.fetchAndSendActionEvent(action, options, transactionData, data, locationConfig, callback)
}
