/*
 * Defines the state, incoming UI events and one-shot navigation effects for this login screen's
 * view model.
 */
package app.ui.passwordexpiry

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

object LoginContract {

    data class LoginState(
        val versionName: String,
        val currentYear: String
    ) : UiState

    sealed class LoginEvent : UiEvent {
        data object BackClicked : LoginEvent()
        data object HelpClicked : LoginEvent()
        data object ForgotPasswordClicked : LoginEvent()
    }

    sealed class LoginEffect : UiEffect {
        sealed class NavigationEffect : LoginEffect() {
            data object NavigateBack : NavigationEffect()
            /**
             * The address may be empty, because a missing forgot-password address is turned into
             * an empty string before this effect is built.
             */
            data class NavigateToUrl(val url: String) : NavigationEffect()
        }

    }

}
