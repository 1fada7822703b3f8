/*
 * Defines the email verification screen's contract: the user events it accepts, the state it
 * renders and the one navigation effect that ends the flow.
 */
package app.ui.emailsettings

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

class EmailVerificationContract {

    sealed class Event : UiEvent {
        object Back : Event()
        object Close : Event()
        object DismissError : Event()
        object Resend : Event()
        object Support : Event()
    }

    /**
     * resendEmailVerificationLinkAttempts is raised only after a successful resend.
     */
    data class State2(
        val isLoading: Boolean,
        val verificationLinkSentEmail: String,
        val showServiceErrorMessage: Boolean,
        val showApiSuccess: Boolean,
        var resendEmailVerificationLinkAttempts: Int
    ) : UiState

    sealed class Effect : UiEffect {
        sealed class Navigation : Effect() {
            object Done: Navigation()
        }
    }
}
