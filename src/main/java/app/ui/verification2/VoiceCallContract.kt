/*
 * Declares the voice call screen's MVI types: two click events, one dismiss navigation effect, and
 * a state that holds only a loading flag.
 */
package app.ui.verification2

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

class VoiceCallContract {
    sealed class VoiceCallEffect : UiEffect {
        sealed class NavigationEffect : VoiceCallEffect() {
            object DismissEffect : NavigationEffect()
        }
    }

    sealed class VoiceCallEvent : UiEvent {
        object CloseClicked : VoiceCallEvent()
        object ContinueClicked : VoiceCallEvent()
    }

    data class VoiceCallState(
        val isLoading: Boolean
    ) : UiState
}
