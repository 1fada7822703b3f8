/*
 * Drives the risk allocation onboarding step as an MVI view model. UI events arrive in
 * handleEvents, which either changes RiskProfileUiState through setState or emits a one-shot
 * ExitDialogResult effect through setEffect. Picking a risk choice stores it in state and also
 * saves its value through the repository. Confirming saves the choice currently held in state,
 * then emits ConfirmExit.
 */
package ixvora.n739h8.nZDmA2.ui.allocation.screen

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.investment.InvestmentRepository
import com.app.mobile.shared.result.providers.AnalyticsTracker
import app.ui.contract.MviViewModel
import ui.advisor.model.AdvisorOnboardingStep
import com.investing.app.ui.feature.investments.advisor.allocation.model.RiskChoice
import com.investing.app.ui.feature.investments.advisor.allocation.screen.RiskProfileContract.ExitDialogResult
import com.investing.app.ui.feature.investments.advisor.allocation.screen.RiskProfileContract.RiskProfileEvent
import com.investing.app.ui.feature.investments.advisor.allocation.screen.RiskProfileContract.RiskProfileUiState

import runtime.strings.StringDecoder

import kotlinx.coroutines.launch

class RiskAllocationViewModel(
    private val investmentsUseCase: InvestmentRepository,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle
) : MviViewModel<RiskProfileEvent, RiskProfileUiState, ExitDialogResult>(analytics, savedStateHandle) {

    /**
     * Starts with no retry shown, on the RiskAllocation step and with NOTHING_SELECTED, so
     * confirming before any pick saves the value of NOTHING_SELECTED.
     */
    override fun setInitialState() = RiskProfileUiState(
        false,
        AdvisorOnboardingStep.RiskAllocation,
        RiskChoice.NOTHING_SELECTED,
        false
    )

    init {
        // The custom analytics action begins as soon as the view model is built, before any event
        // is handled.
        analytics.startCustomAction(StringDecoder.decode("YMYT"), true)
    }

    override fun handleEvents(event: RiskProfileEvent) {
        when (event) {
            RiskProfileEvent.SubmitEvent -> {
                setEffect { ExitDialogResult.DismissAction.KeepOpen }
            }

            RiskProfileEvent.ConfirmSelectionEvent -> {
                confirmSelection()
            }

            RiskProfileEvent.RetryEvent -> {
                // RetryEvent only raises the showRetry flag, and DismissEvent clears it again.
                setState { copy(showRetry = true) }
            }

            is RiskProfileEvent.SelectRiskProfile -> {
                onItemSelected(event.selectedItem)
            }

            RiskProfileEvent.BackEvent -> {
                setEffect { ExitDialogResult.DismissAction.CancelExit }
            }

            RiskProfileEvent.DismissEvent -> {
                setState { copy(showRetry = false) }
            }
        }
    }

    private fun confirmSelection() {
        viewModelScope.launch {
            // The choice is read inside the coroutine, then ConfirmExit is emitted only after the
            // save call returns; if that call throws, no effect is emitted.
            val selectedChoice = viewState.value.selectedRiskProfile
            investmentsUseCase.saveRiskAllocationChoice(selectedChoice.value)
            setEffect { ExitDialogResult.DismissAction.ConfirmExit }
        }
    }

    private fun onItemSelected(selectedItem: RiskChoice) {
        viewModelScope.launch {
            investmentsUseCase.saveRiskAllocationChoice(selectedItem.value)
        }
        // State changes at once, without waiting for the launched save, so the UI shows the new
        // selection even while it is still being stored.
        setState { copy(selectedRiskProfile = selectedItem) }
    }
}
