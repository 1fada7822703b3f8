/*
 * A terminal system state that, when started, reports a Completed session status for the IDV type
 * derived from its origin. It uses the go-to-UI state flags, leaves activity-finished events
 * unconsumed, disallows recapture and does not listen for a following state.
 */
package com.obridex.identityverification.manager.systemstatemanager.systemstates

import com.obridex.identityverification.logic.imagedetction.TSSessionStatus
import com.obridex.identityverification.manager.systemstatemanager.TSSystemStateManager
import com.obridex.identityverification.manager.systemstatemanager.TSSystemVerifyState
import com.obridex.identityverification.manager.systemstatemanager.systemstates.gotoui.TSGoToUIState
import com.obridex.identityverification.manager.systemstatemanager.toIDVType

class TSCompletedSystemState(override val comeFrom: TSSystemVerifyState.ComeFrom) : TSGoToUIState() {

    override val shouldStart: Boolean = true
    override val shouldStartFaceAuth: Boolean = true
    override val shouldRecapture: Boolean = false
    override val shouldConsumeActivityFinished: Boolean = false
    override val systemVerifyStateType: TSSystemStateManager.SystemState = TSSystemStateManager.SystemState.Completed
    override val isListenToTheNextState: Boolean = false

    /**
     * Returning null means no further state follows, so the status notification is the only effect
     * of starting.
     */
    override suspend fun start(): TSSystemVerifyState? {
        val status = TSSessionStatus.Completed(comeFrom.toIDVType())
        notifyIdentityVerificationStatus(status)
        return null
    }
}
