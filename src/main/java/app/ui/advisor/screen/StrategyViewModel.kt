/*
 * MVI view model for a strategy choice screen that loads the user's age from the investment
 * repository on creation and keeps the chosen portfolio basis, start flag and bottom sheet
 * visibility in state. Events from the screen either update that state through copy or send
 * navigation effects, and a few of them also log analytics actions. Only the age-based choice
 * writes to the repository before its effect is sent.
 */
package app.ui.advisor.screen

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.app.mobile.shared.result.providers.AnalyticsTracker
import app.investment.InvestmentRepository
import app.ui.contract.MviViewModel
import ui.advisor.model.AdvisorOnboardingStep
import ui.advisor.model.PortfolioBasis
import ui.advisor.model.PortfolioBasis.BY_AGE
import app.ui.advisor.screen.AdvisorModels.Effect as AgeCheckEvent
import app.ui.advisor.screen.AdvisorModels.AdvisorEvent as AgeCheckAction
import app.ui.advisor.screen.AdvisorModels.State as AgeCheckState
import runtime.strings.StringDecoder
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

class StrategyViewModel(
    private val investmentsUseCase: InvestmentRepository,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle
) : MviViewModel<AgeCheckAction, AgeCheckState, AgeCheckEvent>(analytics, savedStateHandle) {

    /**
     * Age starts at 0 and BY_AGE starts preselected, so the screen shows these values until the
     * age load finishes.
     */
    override fun setInitialState() = AgeCheckState(
        isLoading = false,
        age = 0,
        ageStep = AdvisorOnboardingStep.AgeStep(0),
        selectedStrategy = BY_AGE,
        isStarted = false,
        isBottomSheetHidden = false
    )

    /**
     * Two analytics actions are logged once for each view model instance, and then the age load
     * starts.
     */
    init {
        analytics.startCustomAction(StringDecoder.decode("YMow"), immediatelyComplete = true)
        analytics.startCustomAction(StringDecoder.decode("YMoq"), immediatelyComplete = true)
        loadAge()
    }

    private fun loadAge() {
        setState {
            copy(isLoading = true)
        }
        // isLoading stays true until getAge returns; if it throws, the flag is cleared and age is kept.
        viewModelScope.launch {
            try {
                val age = investmentsUseCase.getAge()
                setState {
                    copy(isLoading = false, age = age)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                setState {
                    copy(isLoading = false)
                }
            }
        }
    }

    private fun emitStrategyEffect() {
        // The choice is read once when the event arrives, so the effect carries that value even if
        // the selection changes while the save is suspended.
        val selectBasedOnAge = viewState.value.selectedStrategy == BY_AGE
        if (selectBasedOnAge) {
            // The age-based strategy stores a risk allocation choice of 0 before the effect is sent
            viewModelScope.launch {
                investmentsUseCase.saveRiskAllocationChoice(0)
                setEffect { AgeCheckEvent.Navigation.SetAgeMode(isByAge = selectBasedOnAge) }
            }
        } else {
            // Other strategies save nothing and send the effect right away.
            setEffect { AgeCheckEvent.Navigation.SetAgeMode(isByAge = selectBasedOnAge) }
        }
    }

    private fun onItemSelected(selectedItem: PortfolioBasis) {
        if (selectedItem == BY_AGE) {
            // Each branch logs a different action, and choosing the same item again logs it again.
            analytics.startCustomAction(StringDecoder.decode("YMoG"), immediatelyComplete = true)
        } else {
            analytics.startCustomAction(StringDecoder.decode("YMoC"), immediatelyComplete = true)
        }
        setState { copy(selectedStrategy = selectedItem) }
    }

    override fun handleEvents(event: AgeCheckAction) {
        when (event) {
            AgeCheckAction.Start -> {
                analytics.startCustomAction(StringDecoder.decode("YMov"), immediatelyComplete = true)
                setState { copy(isStarted = true) }
            }
            AgeCheckAction.Cancel -> setState { copy(isStarted = false) }
            // Retry closes the screen and Submit goes back, so neither one reloads the age.
            AgeCheckAction.Retry -> setEffect { AgeCheckEvent.Navigation.Close }
            AgeCheckAction.Submit -> setEffect { AgeCheckEvent.Navigation.Back }
            AgeCheckAction.EmitStrategyEffect -> emitStrategyEffect()
            AgeCheckAction.HideBottomSheet -> setState { copy(isBottomSheetHidden = true) }
            AgeCheckAction.ShowBottomSheet -> setState { copy(isBottomSheetHidden = false) }
            is AgeCheckAction.SelectStrategy -> onItemSelected(selectedItem = event.selectedItem)
        }
    }
}
