/*
 * Sends a batch of events to the server with no result callback.
 */
package com.obridex.accountprotection.collection.datamanagement

import org.json.JSONObject

internal suspend fun TSEventsManager.sendEvents(events: List<JSONObject>) {
    sendDataToServer(events, null)
}
