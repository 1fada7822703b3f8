/*
 * Ties a TSDRSController to the verification system state. start collects
 * TSSystemStateManager.verifySystemState into an observable property, and that property's change
 * handler decides when stopDRS runs. User parameters come from
 * TSSystemStateManager.verifyUserParameters.
 */
package com.obridex.identityverification.drs.imp

import android.app.Application
import com.obridex.identityverification.UserParameters
import com.obridex.identityverification.drs.TSDRSController
import com.obridex.identityverification.manager.systemstatemanager.TSSystemStateManager
import com.obridex.identityverification.manager.systemstatemanager.TSSystemStateManager.SystemState
import kotlin.properties.Delegates
import kotlinx.coroutines.flow.SharedFlow

internal class RegularFlowTSDRSController(
        context: Application,
        globalBaseUrl: String,
        baseUrl: String,
        clientID: String
    ) : TSDRSController(context, globalBaseUrl, baseUrl, clientID) {

    override fun getUserParametersFlow(): SharedFlow<UserParameters?> = TSSystemStateManager.verifyUserParameters

    // Stops DRS on reset, when leaving user interaction, or when pre-interaction ends without reaching it
    private var systemState: SystemState by Delegates.observable(SystemState.None) { _, oldValue, newValue ->
        if (oldValue != newValue &&
            (newValue == SystemState.None || oldValue == SystemState.UserInteraction || oldValue == SystemState.PreUserInteraction && newValue != SystemState.UserInteraction)) {
            // For example, PreUserInteraction followed by UserInteraction keeps DRS running, while
            // PreUserInteraction followed by any other state stops it. A repeated state never
            // triggers a stop.
            stopDRS()
        }
    }

    override suspend fun start() {
        // start suspends for as long as this collection runs and returns only when it ends.
        TSSystemStateManager.verifySystemState.collect { event -> systemState = event }
    }
}
