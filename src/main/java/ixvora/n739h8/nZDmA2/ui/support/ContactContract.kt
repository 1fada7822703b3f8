/*
 * Defines the contact screen's state, the three clicks it accepts and the one-shot effects it can
 * emit, which ContactViewModel reads and produces. The state records which earlier screen opened
 * this one and whether the back button should lead to login.
 */
package ixvora.n739h8.nZDmA2.ui.support

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

class ContactContract {

    data class ContactState(
        val memberServicesNumber: String,
        val isPreviousScreenMfa: Boolean,
        val isPreviousScreenVerification: Boolean,
        val isPreviousScreenVerificationQuestionsInfo: Boolean,
        val showLoginForBackButton: Boolean
    ) : UiState

    sealed class Event : UiEvent {
        object BackClicked : Event()
        object FeedbackClicked : Event()
        object CallClicked : Event()
    }

    sealed class Effect : UiEffect {
        /**
         * Every effect is an ExternalAction; Idle carries no data and is what a back click
         * produces.
         */
        sealed class ExternalAction : Effect() {
            data class OpenUrl(val url: String) : ExternalAction()
            object Idle : ExternalAction()
            data class DialPhone(val number: String) : ExternalAction()
        }
    }
}
