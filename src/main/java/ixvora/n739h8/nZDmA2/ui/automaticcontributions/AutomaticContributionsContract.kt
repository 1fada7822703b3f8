/*
 * Declares the screen contract for reviewing one scheduled payment: two user events in, a state of
 * loading flag, payment and error flag, and navigation effects out.
 */
package ixvora.n739h8.nZDmA2.ui.automaticcontributions

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState
import app.mobile.feature.contributions.result.model.ScheduledEftPayment

object AutomaticContributionsContract {
    sealed class Event : UiEvent {
        object Confirm : Event()
        object Cancel : Event()
    }

    data class AutomaticContributionsState(
        val isLoading: Boolean,
        val contribution: ScheduledEftPayment?,
        val showServiceError: Boolean,
    ) : UiState

    /**
     * Cancel produces Dismiss; a successful Confirm produces Back.
     */
    sealed class Effect : UiEffect {
        sealed class NavigationEffect : Effect() {
            object Dismiss : NavigationEffect()
            object Back : NavigationEffect()
        }
    }
}
