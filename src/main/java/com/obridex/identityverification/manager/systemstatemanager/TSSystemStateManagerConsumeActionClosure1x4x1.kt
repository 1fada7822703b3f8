/*
 * Coroutine block that routes cameraCapture emissions to CameraCaptureDetailsCollector; it
 * suspends until the flow ends or is cancelled and ignores its scope argument.
 */
package com.obridex.identityverification.manager.systemstatemanager

import com.obridex.identityverification.manager.systemstatemanager.systemstates.ITSCameraCapture

import kotlinx.coroutines.CoroutineScope

internal class TSSystemStateManagerConsumeActionClosure1x4x1(private val capture: ITSCameraCapture) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        capture.cameraCapture.collect(CameraCaptureDetailsCollector)
    }
}
