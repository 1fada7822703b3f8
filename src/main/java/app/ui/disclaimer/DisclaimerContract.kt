package app.ui.disclaimer

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

class DisclaimerContract {

    data class DisclaimerState(
        val isLoading: Boolean,
        val isTermsAndConditionsAgreed: Boolean,
        val wasDisclaimerPreviouslyAgreed: Boolean,
    ) : UiState

    sealed class DisclaimerEvent : UiEffect {
        /**
         * Accept and decline are the only decisions, so a when over DisclaimerDecision needs no
         * else branch.
         */
        sealed class DisclaimerDecision : DisclaimerEvent() {
            object DeclineDisclaimer : DisclaimerDecision()
            object AcceptDisclaimer : DisclaimerDecision()
        }
    }

    /**
     * Effects extend UiEvent while events extend UiEffect, so the names are crossed relative to
     * the marker interfaces they implement.
     */
    sealed class DisclaimerEffect : UiEvent {
        data object CloseEffect : DisclaimerEffect()
        data object ShowDisclaimerEffect : DisclaimerEffect()

        /**
         * Carries the agreement flag to be set, true or false.
         */
        data class SetAgreedEffect(val state: Boolean) : DisclaimerEffect()
    }

}
