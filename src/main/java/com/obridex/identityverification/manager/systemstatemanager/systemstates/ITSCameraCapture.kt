package com.obridex.identityverification.manager.systemstatemanager.systemstates

import com.obridex.identityverification.manager.systemstatemanager.TSSystemStateManager

import kotlinx.coroutines.flow.SharedFlow

/**
 * Exposes camera capture details as a shared flow.
 */
interface ITSCameraCapture {

    var cameraCapture: SharedFlow<TSSystemStateManager.TSCameraCaptureDetails>
}
