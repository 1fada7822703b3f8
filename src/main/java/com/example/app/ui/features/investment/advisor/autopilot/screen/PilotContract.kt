package com.example.app.ui.features.investment.advisor.autopilot.screen

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState
import ui.advisor.model.AdvisorOnboardingStep.PilotOptionsStep
import ui.advisor.model.ServiceLevel

/**
 * The advisor enrolment's service-level step: what its question screen sends, the state
 * ServiceLevelViewModel keeps and the navigation it asks for.
 */
object PilotContract {
    sealed class PilotEvent : UiEvent {
        data object BackEvent : PilotEvent()
        data object CloseEvent : PilotEvent()
        data object ConfirmEvent : PilotEvent()
        data object ExitEvent : PilotEvent()
        data class ItemSelectedEvent(val selectedItem: ServiceLevel) : PilotEvent()
        data object RetryEvent : PilotEvent()
        data object RefreshEvent : PilotEvent()
    }

    data class PilotUiState(
        val options: PilotOptionsStep,
        val serviceLevel: ServiceLevel,
        val isLoading: Boolean,
        val isExitDialogVisible: Boolean,
    ) : UiState

    sealed class PilotEffect : UiEffect {
        sealed class NavigationEffect : PilotEffect() {
            data object CloseEffect : NavigationEffect()
            data object DismissEffect : NavigationEffect()
            data object FinishEffect : NavigationEffect()
            data class OpenUrlEffect(val url: String) : NavigationEffect()
        }
    }
}
