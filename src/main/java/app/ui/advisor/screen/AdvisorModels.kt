package app.ui.advisor.screen

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState
import ui.advisor.model.AdvisorOnboardingStep
import ui.advisor.model.PortfolioBasis

/**
 * State, events and navigation effects of the portfolio-basis (strategy) step
 * (StrategyViewModel).
 */
object AdvisorModels {
    /**
     * The strategy step's screen state. The screen reads the sheet and the exit question through
     * the two derived names below, so they change only when isStarted and isBottomSheetHidden
     * change.
     */
    data class State(
        val isLoading: Boolean,
        val age: Int,
        val ageStep: AdvisorOnboardingStep,
        val selectedStrategy: PortfolioBasis,
        val isStarted: Boolean,
        val isBottomSheetHidden: Boolean,
    ) : UiState {
        /** The screen's name for a started explanation: the "how we build your portfolio" sheet shows. */
        val showBottomSheet: Boolean get() = isStarted

        /** The screen's name for a hidden sheet: the exit question shows (closing asked for it). */
        val isExitDialogShown: Boolean get() = isBottomSheetHidden
    }

    /**
     * Every event is a singleton except SelectStrategy, so a handler can match most of them by
     * identity.
     */
    sealed class AdvisorEvent : UiEvent {
        data object Start : AdvisorEvent()
        data object Cancel : AdvisorEvent()
        data object Retry : AdvisorEvent()
        data object Submit : AdvisorEvent()
        data object EmitStrategyEffect : AdvisorEvent()
        data object HideBottomSheet : AdvisorEvent()
        data object ShowBottomSheet : AdvisorEvent()
        data class SelectStrategy(val selectedItem: PortfolioBasis) : AdvisorEvent()
    }

    sealed class Effect : UiEffect {
        sealed class Navigation : Effect() {
            /**
             * isByAge tells the host whether the next step goes by the member's age.
             */
            data class SetAgeMode(val isByAge: Boolean) : Navigation()
            data object Back : Navigation()
            data object Close : Navigation()
        }
    }
}
