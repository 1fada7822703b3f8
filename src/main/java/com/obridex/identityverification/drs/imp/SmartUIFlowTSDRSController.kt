/*
 * Drives a TSDRSController from Smart UI events. start collects smartUISystemManager.smartUIEvents
 * into an observable property, and the property's handler calls stopDRS when the event changes to
 * Canceling, None, Failed or Completed. User parameters are read from
 * smartUISystemManager.userParameters.
 */
package com.obridex.identityverification.drs.imp

import android.app.Application
import com.obridex.identityverification.UserParameters
import com.obridex.identityverification.drs.TSDRSController
import com.obridex.identityverification.ui.smartui.manager.smartUISystemManager
import com.obridex.identityverification.ui.smartui.models.SmartUIEvent
import kotlin.properties.Delegates
import kotlinx.coroutines.flow.SharedFlow

internal class SmartUIFlowTSDRSController(
    context: Application,
    globalBaseUrl: String,
    baseUrl: String,
    clientID: String
) : TSDRSController(context, globalBaseUrl, baseUrl, clientID) {

    override fun getUserParametersFlow(): SharedFlow<UserParameters?> = smartUISystemManager.userParameters

    /**
     * The starting value is None, so a first None event triggers no stop, and an event that
     * repeats the previous one does nothing.
     */
    private var smartUIEvent: SmartUIEvent by Delegates.observable(SmartUIEvent.None) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            // OnCompleted and OnFailed fall in the no-op group, unlike Completed and Failed, so
            // only the latter stop DRS.
            when(newValue) {
                is SmartUIEvent.Canceling, is SmartUIEvent.None, is SmartUIEvent.Failed, is SmartUIEvent.Completed -> { stopDRS() }
                is SmartUIEvent.CameraPermissionNeeded, is SmartUIEvent.CameraPermissionRequired, is SmartUIEvent.CameraPermissionSettings, is SmartUIEvent.OnCompleted,
                is SmartUIEvent.Consent, is SmartUIEvent.OnFailed, is SmartUIEvent.IDVFlow,
                is SmartUIEvent.Preparation,
                is SmartUIEvent.Processing, is SmartUIEvent.Recapture, is SmartUIEvent.RecaptureIDVFlow -> { }
            }
        }
    }

    override suspend fun start() {
        // start suspends for as long as this collection runs.
        smartUISystemManager.smartUIEvents.collect { event -> smartUIEvent = event }
    }
}
