/*
 * Relays each camera capture result unchanged into the shared state's result flow, so collectors
 * of that flow see every result this collector receives.
 */
package com.obridex.identityverification.manager.systemstatemanager.systemstates

import com.obridex.identityverification.manager.systemstatemanager.TSSystemStateManager
import kotlinx.coroutines.flow.FlowCollector

internal class ITSUserInteractionSystemStateClosure3x1(private val state : ITSUserInteractionSystemState) :
    FlowCollector<TSSystemStateManager.TSCameraCaptureResult> {

    override suspend fun emit(value: TSSystemStateManager.TSCameraCaptureResult) {
        state._cameraCaptureResult.emit(value)
    }
}
