/*
 * Defines the support screen's contract: the user events sent to the view model, the one-shot
 * effects it emits for actions outside the screen (dialing, email, opening a URL, closing), and a
 * state that holds only a phone number.
 */
package ui.support.contact

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

class SupportContract {
    sealed class SupportEvent : UiEvent {
        object ClosePressed : SupportEvent()
        object LoginClicked : SupportEvent()
        object CallPressed : SupportEvent()
        object EmailPressed : SupportEvent()
        object FaqPressed : SupportEvent()
        object RetryClicked : SupportEvent()
    }

    sealed class SupportEffect : UiEffect {
        /**
         * Every effect is nested under ExternalAction, so a collector can handle all of them in
         * one branch before matching the concrete action.
         */
        sealed class ExternalAction : SupportEffect() {
            data class DialNumber(val number: String): ExternalAction()
            data class SendEmail(val email: String): ExternalAction()
            data class OpenUrl(val url: String): ExternalAction()
            object CloseScreen: ExternalAction()
        }
    }

    data class SupportState(
        val memberServicesNumber: String,
    ): UiState
}
