/*
 * Groups one screen's contract types: a state with a visibility flag that defaults to false, sheet
 * confirm and dismiss effects, and submit, cancel and retry events.
 */
package ixvora.n739h8.nZDmA2.ui.joetl6.components

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

class UiStates {

    data class FailAttemptState(
        val isFailAttemptVisible: Boolean = false
    ) : UiState

    sealed class SheetEvent : UiEffect {
        data object SheetConfirm : SheetEvent()
        data object SheetDismiss : SheetEvent()
    }

    sealed class ActionState : UiEvent {
        data object ActionSubmit : ActionState()
        data object ActionCancel : ActionState()
        data object ActionRetry : ActionState()
    }
}
