/*
 * Defines the new-card screen contract: three events flow into the view model, two navigation
 * effects flow out, and one state class is copied for each change.
 */
package app.mobile.client.ui.feature.profile.cards.newcard

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

class CardContracts {
    sealed class CardEvent : UiEvent {
        data object BackPressed : CardEvent()
        data object SubmitClicked : CardEvent()
        data object ResetClicked : CardEvent()
    }

    sealed class CardEffect : UiEffect {
        sealed class NavigationEffect : CardEffect() {
            data object NavigateBack : NavigationEffect()
            data object NavigateHome : NavigationEffect()
        }
    }

    /**
     * The view model sets only one of showSuccess and showError per submit, and ResetClicked
     * clears both.
     */
    data class CardFormState(
        val isLoading: Boolean,
        val showSuccess: Boolean,
        val showError: Boolean,
        val nameOnCard: String,
        val accountName: String,
        val mailingAddress: String,
        val cardRequestedDate: String,
    ) : UiState
}
