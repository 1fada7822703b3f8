package com.investing.app.ui.feature.investments.advisor.allocation.screen

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState
import com.investing.app.ui.feature.investments.advisor.allocation.model.RiskChoice
import ui.advisor.model.AdvisorOnboardingStep

/**
 * The advisor enrolment's risk-tolerance step: what its question screen sends, the state
 * RiskAllocationViewModel keeps (showRetry: the exit question is showing) and the navigation it
 * asks for.
 */
object RiskProfileContract {
    sealed class RiskProfileEvent : UiEvent {
        data object SubmitEvent : RiskProfileEvent()
        data object ConfirmSelectionEvent : RiskProfileEvent()
        data object RetryEvent : RiskProfileEvent()
        /**
         * Carries the chosen profile itself, since RiskChoice is RiskProfile.
         */
        data class SelectRiskProfile(val selectedItem: RiskChoice) : RiskProfileEvent()
        data object BackEvent : RiskProfileEvent()
        data object DismissEvent : RiskProfileEvent()
    }

    /**
     * No defaults. selectedRiskProfile is non-null, so the state always holds some profile, and
     * showRetry true means the exit question is showing.
     */
    data class RiskProfileUiState(
        val isLoading: Boolean,
        val page: AdvisorOnboardingStep,
        val selectedRiskProfile: RiskChoice,
        val showRetry: Boolean,
    ) : UiState

    sealed class ExitDialogResult : UiEffect {
        sealed class DismissAction : ExitDialogResult() {
            data object KeepOpen : DismissAction()
            data object CancelExit : DismissAction()
            data object ConfirmExit : DismissAction()
        }
    }
}
