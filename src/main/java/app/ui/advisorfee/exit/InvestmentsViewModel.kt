/*
 * Drives the advisor-fee screen through the MVI base class. On creation it starts a custom
 * analytics action and loads the monthly advisory fee text in a coroutine, toggling a loading flag
 * around the fetch. User events become either state changes or one-off outcome effects. Close
 * raises the exit dialog flag and both exit choices lower it, but only dismissal also emits a
 * cancel outcome.
 */
package app.ui.advisorfee.exit

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.app.mobile.shared.result.providers.AnalyticsTracker
import app.investment.InvestmentRepository
import app.ui.contract.MviViewModel
import ui.advisor.model.AdvisorEvent
import ui.advisor.model.AdvisorSection
import runtime.strings.StringDecoder
import kotlinx.coroutines.launch

class InvestmentsViewModel(
    private val investmentsUseCase: InvestmentRepository,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
) : MviViewModel<
        AdvisorEvent, AdvisorFeeModels.AdvisorFeeUiState, AdvisorFeeModels.ExitDialogOutcome
    >(analytics = analytics, savedStateHandle = savedStateHandle) {

    init {
        analytics.startCustomAction(StringDecoder.decode("YNsW"), true)
        // isLoading is set true before the suspending fetch and cleared in the same update that
        // stores the fee text, so the UI never sees the text without the loading flag off.
        viewModelScope.launch {
            setState { copy(isLoading = true) }
            val fee = investmentsUseCase.getMonthlyAdvisoryFeeText()
            setState { copy(isLoading = false, monthlyAdvisorFeeText = fee) }
        }
    }

    override fun setInitialState(): AdvisorFeeModels.AdvisorFeeUiState =
        AdvisorFeeModels.AdvisorFeeUiState(
            isLoading = false,
            advisorSectionDividerData = AdvisorSection.MANAGE_FUNDS,
            monthlyAdvisorFeeText = StringDecoder.decode("YNsU"),
            isExitDialogShown = false,
        )

    override fun handleEvents(event: AdvisorEvent) {
        when (event) {
            AdvisorEvent.BackPressed -> setEffect { AdvisorFeeModels.ExitDialogOutcome.ExitDialogChoice.ExitDialogDismiss }
            AdvisorEvent.ContinueClicked -> setEffect { AdvisorFeeModels.ExitDialogOutcome.ExitDialogChoice.ExitDialogConfirm }
            // Close only shows the dialog; the screen's outcome comes later from ExitDismissed or
            // ExitConfirmed.
            AdvisorEvent.Close -> setState { copy(isExitDialogShown = true) }
            AdvisorEvent.ExitDismissed -> {
                setState { copy(isExitDialogShown = false) }
                setEffect { AdvisorFeeModels.ExitDialogOutcome.ExitDialogChoice.ExitDialogCancel }
            }

            // Unlike dismissal, confirming hides the dialog without emitting any outcome effect.
            AdvisorEvent.ExitConfirmed -> {
                setState { copy(isExitDialogShown = false) }
            }

        }
    }
}
