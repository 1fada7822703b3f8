/*
 * Declares the screen contract: one Clicked event, a NoEffect action as the only effect, and one
 * stateless DefaultState.
 */
package app.ui.screen

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

class Contract {

    sealed class Effect : UiEffect {
        sealed class Action : Effect() {
            object NoEffect : Action()
        }
    }

    sealed class Event : UiEvent {
        object Clicked : Event()
    }

    object DefaultState : UiState
}
