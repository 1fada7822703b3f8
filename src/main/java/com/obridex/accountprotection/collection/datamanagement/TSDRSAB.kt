/*
 * Builds one action event from the event name, options, transaction data, extra data and location
 * settings, then sends it alone through sendDataToServer.
 */
package com.obridex.accountprotection.collection.datamanagement

import com.obridex.accountprotection.api.ActionEventOptions
import com.obridex.accountprotection.api.TransactionData
import com.obridex.accountprotection.collection.datamanagement.location.TSLocationConfig
import risk.core.LocationFetcher

internal suspend fun TSEventsManager.fetchAndSendActionEvent(
    eventName: String, options: ActionEventOptions?, transactionData: TransactionData?,
    data: Map<String, Any?>?, locationConfig: TSLocationConfig?, callback: TSEventsManager.ITSActionEventCallback?
) {
    // Suspends until the fetch returns; the callback, possibly null, is passed on unchanged.
    LocationFetcher.fetchLocation(application, eventName, options, transactionData, data, locationConfig).let {
        sendDataToServer(listOf(it), callback)
    }
}
