/*
 * Relays every collected UserParameters value into TSSystemStateManager._verifyUserParameters.
 */
package com.obridex.identityverification.manager.systemstatemanager

import com.obridex.identityverification.UserParameters
import kotlinx.coroutines.flow.FlowCollector

internal object UserParametersCollector : FlowCollector<UserParameters> {
    /**
     * Each emit waits for the target's emit to return before collection continues.
     */
    override suspend fun emit(value: UserParameters) = TSSystemStateManager._verifyUserParameters.emit(value)
}
