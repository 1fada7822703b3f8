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

        // The names the step's screen (AdvisorScreen.kt) sends them by: continue goes on, the exit
        // dialog's confirm leaves the enrolment and its dismiss hides it.
        companion object {
            /**
             * These are the same objects, not copies. A branch matching CloseEvent also handles
             * ContinueEvent, and a branch for BackEvent also handles a dismissed exit dialog.
             */
            val ContinueEvent get() = CloseEvent
            val ConfirmExitEvent get() = ConfirmEvent
            val DismissExitEvent get() = BackEvent
        }
    }

    /**
     * By default neither option is allowed, AUTO_PILOT is preselected, and the exit dialog is
     * hidden.
     */
    data class PilotUiState(
        val options: PilotOptionsStep = PilotOptionsStep(allowAutoPilot = false, allowGps = false),
        val serviceLevel: ServiceLevel = ServiceLevel.AUTO_PILOT,
        val isLoading: Boolean = false,
        val isExitDialogVisible: Boolean = false,
    ) : UiState {
        // The screen's names for the question page, the chosen level and the exit dialog's flag.
        val page get() = options
        /**
         * Read-only views of the stored fields; use copy on the real fields to change them.
         */
        val selectedItem get() = serviceLevel
        val isExitDialogShown get() = isExitDialogVisible
    }

    sealed class PilotEffect : UiEffect {
        sealed class NavigationEffect : PilotEffect() {
            data object CloseEffect : NavigationEffect()
            data object DismissEffect : NavigationEffect()
            data object FinishEffect : NavigationEffect()
            /**
             * Carries the link to open; the screen itself does no navigation.
             */
            data class OpenUrlEffect(val url: String) : NavigationEffect()
        }
    }
}
