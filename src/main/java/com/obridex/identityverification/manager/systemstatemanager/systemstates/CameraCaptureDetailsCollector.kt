/*
 * Forwards camera capture details into the shared user-interaction state. On the first details
 * received, it also marks that image recognition has run and reports a Capturing session status
 * for the state's IDV type.
 */
package com.obridex.identityverification.manager.systemstatemanager.systemstates

import com.obridex.identityverification.logic.imagedetction.TSSessionStatus
import com.obridex.identityverification.manager.systemstatemanager.TSSystemStateManager
import kotlinx.coroutines.flow.FlowCollector

internal class CameraCaptureDetailsCollector(
    private val state: ITSUserInteractionSystemState
) : FlowCollector<TSSystemStateManager.TSCameraCaptureDetails> {

    override suspend fun emit(value: TSSystemStateManager.TSCameraCaptureDetails) {
        // The flag makes the Capturing status fire once per state, and later emissions are only
        // forwarded.
        if (state.imageRecognitionHasBeenPerformedAtLeastOnce.not()) {
            state.imageRecognitionHasBeenPerformedAtLeastOnce = true
            val status = TSSessionStatus.Capturing(state.idvType)
            state.notifyIdentityVerificationStatus(status)
        }
        state._cameraCapture.emit(value)
    }
}
