/*
 * Reacts to each UI verification state by republishing it to the shared state's UI flow and then
 * settling the next system state through the state's initialized deferred. A Completed UI state
 * resolves it with a polling state built from the application context and the reported detection
 * provider. A developer error resolves it with a None state after sending notifications, and a
 * user cancellation resolves it with a state chosen by origin. Camera-side states only push user
 * parameters, and Empty does nothing.
 */
package com.obridex.identityverification.manager.systemstatemanager.systemstates

import android.app.Application
import com.obridex.identityverification.logic.imagedetction.TSSessionStatus
import com.obridex.identityverification.logic.statemachine.UIVerifyStateType
import com.obridex.identityverification.manager.systemstatemanager.TSSystemVerifyState
import kotlinx.coroutines.flow.FlowCollector

internal class UIVerifyStateCollector(
    private val state: ITSUserInteractionSystemState
) : FlowCollector<UIVerifyStateType> {

    override suspend fun emit(value: UIVerifyStateType) {
        // The value is republished before branching, so UI observers see every value, including
        // Empty.
        state._uiState.emit(value)

        when (value) {
            is UIVerifyStateType.Completed -> {
                // The application context is cast to Application, and the polling state carries
                // over the current origin and the provider from the completed UI state.
                state.initialized.complete(
                    TSPollingSystemState(
                        state.context.applicationContext as Application,
                        value.cameraImageDetectionProvider,
                        state.comeFrom,
                    )
                )
            }

            is UIVerifyStateType.DeveloperError -> {
                // User parameters are sent before the errors, and only after both is initialized
                // completed with a None state.
                state.notifyUserParameters()
                state.notifyIdentityVerificationError(value.externalErrors)
                completeWithNoneState()
            }

            is UIVerifyStateType.BackSideTSCamera -> {
                state.notifyUserParameters()
            }

            is UIVerifyStateType.FrontSideTSCamera -> {
                state.notifyUserParameters()
            }

            is UIVerifyStateType.SelfieTSCamera -> {
                state.notifyUserParameters()
            }

            is UIVerifyStateType.SessionClosedByUser -> {
                val status = TSSessionStatus.CanceledSessionByUser(state.idvType)
                state.notifyIdentityVerificationStatus(status)
                // A cancellation during a recapture returns to a recapture state with the same
                // parameters, and every other origin yields the None state.
                completeWithGoToUIState()
            }
            is UIVerifyStateType.Empty -> {
                // No action
            }
        }
    }

    private fun completeWithNoneState() {
        // Every origin maps to a new None state, so this when only enumerates the cases.
        val tsNoneSystemState = when (state.comeFrom) {
            TSSystemVerifyState.ComeFrom.None -> {
                TSNoneSystemState()
            }

            is TSSystemVerifyState.ComeFrom.Recapture -> {
                TSNoneSystemState()
            }

            is TSSystemVerifyState.ComeFrom.Start -> {
                TSNoneSystemState()
            }

            is TSSystemVerifyState.ComeFrom.StartFaceAuth -> {
                TSNoneSystemState()
            }
        }
        state.initialized.complete(tsNoneSystemState)
    }

    private fun completeWithGoToUIState() {
        val tsConfirmationSystemState = when (val comeFrom = state.comeFrom) {
            TSSystemVerifyState.ComeFrom.None -> {
                TSNoneSystemState()
            }

            is TSSystemVerifyState.ComeFrom.Recapture -> {
                TSRecaptureSystemState(comeFrom.recaptureParameters)
            }

            is TSSystemVerifyState.ComeFrom.Start -> {
                TSNoneSystemState()
            }

            is TSSystemVerifyState.ComeFrom.StartFaceAuth -> {
                TSNoneSystemState()
            }
        }

        state.initialized.complete(tsConfirmationSystemState)
    }
}
