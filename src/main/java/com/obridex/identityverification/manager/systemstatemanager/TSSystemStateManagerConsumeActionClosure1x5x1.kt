/*
 * Coroutine block that routes each cameraCaptureResult emission to CameraCaptureResultCollector,
 * so every upload outcome becomes a BI event until the flow ends or the coroutine is cancelled.
 */
package com.obridex.identityverification.manager.systemstatemanager

import com.obridex.identityverification.manager.systemstatemanager.systemstates.ITSCameraCaptureResult

import kotlinx.coroutines.CoroutineScope

internal class TSSystemStateManagerConsumeActionClosure1x5x1(private val captureResult: ITSCameraCaptureResult) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        captureResult.cameraCaptureResult.collect(CameraCaptureResultCollector)
    }
}
