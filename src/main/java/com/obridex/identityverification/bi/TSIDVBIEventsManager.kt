/*
 * Forwards BI events from two sources to the events network provider, tagging each with the most
 * recently received user parameters. initialize must run first: it builds the provider from the
 * application context and starts four GlobalScope coroutines on the IO dispatcher. Two of them
 * collect event flows and pass each event to sendEvent. The other two collect user-parameter flows
 * into the shared userParameters field, so whichever emitted last wins.
 */
package com.obridex.identityverification.bi

import android.app.Application
import android.content.Context
import com.obridex.identityverification.UserParameters
import com.obridex.identityverification.manager.systemstatemanager.TSSystemStateManager
import com.obridex.identityverification.ui.smartui.manager.smartUISystemManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object TSIDVBIEventsManager {

    /**
     * Shared by all four collectors without synchronization; it stays null until a parameter flow
     * emits.
     */
    private var userParameters: UserParameters? = null
    private var biEventsNetworkProvider: TSBIEventsNetworkProvider? = null

    fun initialize(context: Context, eventsUrl: String) {
        val applicationContext = context.applicationContext as Application
        biEventsNetworkProvider = TSBIEventsNetworkProvider(applicationContext, eventsUrl)

        GlobalScope.launch(Dispatchers.IO) {
            TSSystemStateManager.biEvents.collect {
                sendEvent(it)
            }
        }

        GlobalScope.launch(Dispatchers.IO) {
            smartUISystemManager.biEvents.collect {
                sendEvent(it)
            }
        }

        GlobalScope.launch(Dispatchers.IO) {
            TSSystemStateManager.verifyUserParameters.collect {
                userParameters = it
            }
        }

        GlobalScope.launch(Dispatchers.IO) {
            smartUISystemManager.userParameters.collect {
                userParameters = it
            }
        }
    }

    /**
     * Events that arrive before any user parameters, or before initialize, are dropped; a null
     * token or session id is sent as an empty string.
     */
    private fun sendEvent(eventAction: TSBIEvent) {
        userParameters?.run {
            biEventsNetworkProvider?.sendTriggerActionToken(
                accessToken.orEmpty(),
                sessionId.orEmpty(),
                eventAction
            )
        }
    }
}
