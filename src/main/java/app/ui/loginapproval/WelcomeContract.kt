/*
 * Defines the welcome screen's MVI types: one continue-click event, a single fixed state object,
 * and a navigate-home effect that WelcomeViewModel emits.
 */
package app.ui.loginapproval

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

class WelcomeContract {

    sealed class WelcomeEvent : UiEvent {
        data object ContinueClicked : WelcomeEvent()
    }

    data object WelcomeState : UiState

    sealed class WelcomeEffect : UiEffect {
        sealed class NavigationEffect : WelcomeEffect() {
            data object NavigateHome : NavigationEffect()
        }
    }

}
