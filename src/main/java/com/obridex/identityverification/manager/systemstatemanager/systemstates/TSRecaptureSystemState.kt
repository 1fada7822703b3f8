/*
 * Handles a recapture request. When started, it reports a Recapture status with the reason and the
 * IDV type taken from its origin. It then saves the previous session id, user token and device
 * session id into companion fields and returns null. comeFrom wraps the same parameters in
 * ComeFrom.Recapture, so a later state holding this origin can rebuild a recapture state, as the
 * pre-user-interaction state does.
 */
package com.obridex.identityverification.manager.systemstatemanager.systemstates

import com.obridex.identityverification.logic.imagedetction.TSSessionStatus
import com.obridex.identityverification.manager.systemstatemanager.RecaptureParameters
import com.obridex.identityverification.manager.systemstatemanager.TSSystemStateManager
import com.obridex.identityverification.manager.systemstatemanager.TSSystemVerifyState
import com.obridex.identityverification.manager.systemstatemanager.systemstates.gotoui.TSGoToUIState
import com.obridex.identityverification.manager.systemstatemanager.toIDVType

/**
 * System state for handling recapture.
 */
internal class TSRecaptureSystemState(
    private val recaptureParameters: RecaptureParameters
) :
    TSGoToUIState() {
    /**
     * These fields belong to the class rather than to one instance, so each start overwrites the
     * values saved by any earlier recapture state.
     */
    companion object {
        private var sessionId = ""
        private var userToken = ""
        private var deviceSessionId = ""

    }

    override val isListenToTheNextState: Boolean
        get() = false
    /**
     * Each read creates a new Recapture wrapper around the same parameters.
     */
    override val comeFrom: TSSystemVerifyState.ComeFrom
        get() = TSSystemVerifyState.ComeFrom.Recapture(recaptureParameters)
    override val systemVerifyStateType: TSSystemStateManager.SystemState
        get() = TSSystemStateManager.SystemState.Recapture
    override val shouldRecapture: Boolean
        get() = true
    override val shouldStartFaceAuth: Boolean
        get() = true
    override val shouldStart: Boolean
        get() = true
    override val shouldConsumeActivityFinished: Boolean
        get() = false

    /**
     * The status is sent before the previous credentials are stored, and null tells the caller
     * there is no next state to move to yet.
     */
    override suspend fun start(): TSSystemVerifyState? {
        notifyIdentityVerificationStatus(
            TSSessionStatus.Recapture(
                comeFrom.toIDVType(), recaptureParameters.recaptureReason
            )
        )
        // Save the previous session id, token and device session id
        sessionId = recaptureParameters.previousSessionID
        userToken = recaptureParameters.previousUserToken
        deviceSessionId = recaptureParameters.previousDeviceSessionId
        // No immediate next state
        return null
    }
}
