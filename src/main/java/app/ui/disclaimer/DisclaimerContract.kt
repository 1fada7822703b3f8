/*
 * Groups the disclaimer screen's state, one-shot effects and events under one class, each type
 * implementing the matching UiState, UiEffect or UiEvent marker.
 */
package app.ui.disclaimer

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

class DisclaimerContract {

    data class DisclaimerState(
        val isLoading: Boolean = false,
        val isTermsAndConditionsAgreed: Boolean = false,
        val wasDisclaimerPreviouslyAgreed: Boolean = false,
    ) : UiState

    sealed class DisclaimerEffect : UiEffect {
        /**
         * Accept and decline are the only two decisions, so a when over DisclaimerDecision can be
         * exhaustive.
         */
        sealed class DisclaimerDecision : DisclaimerEffect() {
            object DeclineDisclaimer : DisclaimerDecision()
            object AcceptDisclaimer : DisclaimerDecision()
        }
    }

    sealed class DisclaimerEvent : UiEvent {
        data object CloseEvent : DisclaimerEvent()
        data object SaveAgreedEvent : DisclaimerEvent()

        /**
         * Carries the new agreed value, unlike the payload-free events above.
         */
        data class SetAgreedEvent(val state: Boolean) : DisclaimerEvent()
    }

}
