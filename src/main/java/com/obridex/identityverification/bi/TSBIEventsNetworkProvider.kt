/*
 * Holds the application context and base URL so each BI event send needs only the access token,
 * session ID and event.
 */
package com.obridex.identityverification.bi

import android.app.Application

internal class TSBIEventsNetworkProvider(private val context: Application, private val baseUrl: String) {

    fun sendTriggerActionToken(accessToken: String, sessionID: String, biEvent: TSBIEvent) {
        TSIDVEventsRequest.sendBIEvent(context, baseUrl, accessToken, sessionID, biEvent)
    }
}
