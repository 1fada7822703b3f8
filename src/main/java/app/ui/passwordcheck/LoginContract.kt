/*
 * Defines the state the login screen shows, the clicks it reports and the one-shot effects its
 * view model sends back, each tied to the shared UI contract types.
 */
package app.ui.passwordcheck

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

class LoginContract {

    data class LoginState(
        val versionName: String,
        val currentYear: String
    ) : UiState

    sealed class LoginEvent : UiEvent {
        data object BackClick : LoginEvent()
        data object HelpClick : LoginEvent()
        data object ForgotPasswordClick : LoginEvent()
    }

    sealed class LoginEffect : UiEffect {
        /**
         * Both navigation effects share this parent, so a collector can handle every navigation
         * case in one branch.
         */
        sealed class Navigation : LoginEffect() {
            data object Back : Navigation()
            data class OpenUrl(val url: String) : Navigation()
        }
    }
}
