/*
 * Exposes camera capture results as one shared flow that several collectors can observe.
 */
package com.obridex.identityverification.manager.systemstatemanager.systemstates

import com.obridex.identityverification.manager.systemstatemanager.TSSystemStateManager

import kotlinx.coroutines.flow.SharedFlow

/**
 * Shared flow of capture results.
 */
interface ITSCameraCaptureResult {

    /**
     * Declared as val, so callers can collect this flow but cannot replace it.
     */
    val cameraCaptureResult: SharedFlow<TSSystemStateManager.TSCameraCaptureResult>
}
