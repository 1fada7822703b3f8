/*
 * Groups the state, navigation effects and user actions of a one-time contribution screen as
 * nested types, with the state built on the platform's UiState and effects and actions on UiEffect
 * and UiEvent.
 */
package ixvora.n739h8.nZDmA2.ui.contribution

import app.mobile.feature.contributions.result.model.OneTimeContribution
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

class ContributionContracts {
    /**
     * Both show flags are independent, so a warning and a service error can be set together.
     */
    data class ContributionState(
        val isLoading: Boolean,
        val contribution: OneTimeContribution?,
        val showContributionExceedsMaxWarning: Boolean,
        val showServiceError: Boolean
    ) : UiState

    sealed class ScreenEffect : UiEffect {
        sealed class NavigationEffect : ScreenEffect() {
            object CloseEffect : NavigationEffect()
            object RetryEffect : NavigationEffect()
            /**
             * The URL is held as a plain string without any checks.
             */
            data class OpenUrlEffect(val url: String) : NavigationEffect()
        }
    }

    sealed class ScreenAction : UiEvent {
        object ConfirmAction : ScreenAction()
        object CancelAction : ScreenAction()
        object DismissAction : ScreenAction()
    }
}
