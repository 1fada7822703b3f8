/*
 * Sits between the starting action and the user-interaction step and ignores every action except
 * two. A UserInteraction action builds the user-interaction state from the action's context,
 * detection provider, UI scope, state flow and UI start callback, and carries comeFrom forward. A
 * UIActivityFinished action ends the wait early. It returns a none state unless the origin was a
 * recapture, in which case the recapture state is rebuilt from the stored parameters.
 */
package com.obridex.identityverification.manager.systemstatemanager.systemstates

import com.obridex.identityverification.manager.systemstatemanager.SystemVerifyAction
import com.obridex.identityverification.manager.systemstatemanager.TSSystemStateManager
import com.obridex.identityverification.manager.systemstatemanager.TSSystemVerifyState

/**
 * System state for the transition from starting action to user interaction state.
 */
internal class TSPreUserInteractionSystemState(
    override val comeFrom: TSSystemVerifyState.ComeFrom
) :
    TSSystemVerifyState() {
    override suspend fun consumeAction(action: SystemVerifyAction): TSSystemVerifyState {
        // Returning this keeps the state unchanged, so repeated or early actions of the other
        // kinds have no effect.
        return when (action) {
            is SystemVerifyAction.Start -> this
            is SystemVerifyAction.PreUserInteraction -> this
            is SystemVerifyAction.Polling -> this
            is SystemVerifyAction.StartFaceAuth -> this
            is SystemVerifyAction.Completed -> this
            is SystemVerifyAction.Recapture -> this
            is SystemVerifyAction.None -> this
            is SystemVerifyAction.UserInteraction -> {
                ITSUserInteractionSystemState(
                    action.context,
                    action.cameraImageDetectionProvider,
                    action.uiScope,
                    action.verifyStateFlow,
                    action.startUIAction,
                    comeFrom
                )
            }

            is SystemVerifyAction.ShouldRecapture -> this
            is SystemVerifyAction.UIActivityFinished -> {
                // This when is an expression with no else, so a new ComeFrom subtype will not
                // compile until it is handled here.
                when (comeFrom) {
                    TSSystemVerifyState.ComeFrom.Start -> {
                        TSNoneSystemState()
                    }

                    TSSystemVerifyState.ComeFrom.StartFaceAuth -> {
                        TSNoneSystemState()
                    }

                    TSSystemVerifyState.ComeFrom.None -> {
                        TSNoneSystemState()
                    }

                    is TSSystemVerifyState.ComeFrom.Recapture -> TSRecaptureSystemState(
                        comeFrom.recaptureParameters
                    )
                }
            }
        }
    }

    /**
     * Reports false, unlike the polling state.
     */
    override val isListenToTheNextState: Boolean
        get() = false
    override val systemVerifyStateType: TSSystemStateManager.SystemState
        get() = TSSystemStateManager.SystemState.PreUserInteraction

}
