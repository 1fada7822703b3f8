/*
 * A default system state with no logic of its own: it only sets the go-to-UI flags, marking itself
 * as the None state type with the Start origin, consuming activity-finished events, disallowing
 * recapture and not listening for a next state.
 */
package com.obridex.identityverification.manager.systemstatemanager.systemstates

import com.obridex.identityverification.manager.systemstatemanager.TSSystemStateManager
import com.obridex.identityverification.manager.systemstatemanager.TSSystemVerifyState
import com.obridex.identityverification.manager.systemstatemanager.systemstates.gotoui.TSGoToUIState

class TSNoneSystemState : TSGoToUIState() {
    override val shouldStart: Boolean = true
    override val shouldStartFaceAuth: Boolean = true
    override val shouldRecapture: Boolean = false
    override val shouldConsumeActivityFinished: Boolean = true
    override val systemVerifyStateType: TSSystemStateManager.SystemState = TSSystemStateManager.SystemState.None
    override val isListenToTheNextState: Boolean = false
    override val comeFrom: TSSystemVerifyState.ComeFrom = TSSystemVerifyState.ComeFrom.Start
}
