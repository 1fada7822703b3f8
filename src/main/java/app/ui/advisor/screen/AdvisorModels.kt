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
    data class State(
        val isLoading: Boolean,
        val age: Int,
        val ageStep: AdvisorOnboardingStep,
        val selectedStrategy: PortfolioBasis,
        val isStarted: Boolean,
        val isBottomSheetHidden: Boolean,
    ) : UiState

    sealed class Event : UiEvent {
        data object Start : Event()
        data object Cancel : Event()
        data object Retry : Event()
        data object Submit : Event()
        data object EmitStrategyEffect : Event()
        data object HideBottomSheet : Event()
        data object ShowBottomSheet : Event()
        data class SelectStrategy(val selectedItem: PortfolioBasis) : Event()
    }

    sealed class Effect : UiEffect {
        sealed class Navigation : Effect() {
            data class SetAgeMode(val isByAge: Boolean) : Navigation()
            data object Back : Navigation()
            data object Close : Navigation()
        }
    }
}
