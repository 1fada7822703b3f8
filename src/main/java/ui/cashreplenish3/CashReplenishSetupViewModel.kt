package ui.cashreplenish3

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.investments.setup.InvestmentsDataSource
import app.ui.contract.BaseViewModel
import com.app.mobile.shared.result.providers.AnalyticsTracker
import kotlinx.coroutines.launch
import ui.cashreplenish3.CashReplenishModels.CashReplenishAction
import ui.cashreplenish3.CashReplenishModels.CashReplenishResult
import ui.cashreplenish3.CashReplenishModels.CashReplenishResult.CashReplenishFailure
import ui.cashreplenish3.CashReplenishModels.CashReplenishSetupState

/**
 * Offers the HSA's cash replenish options (in their order, the chosen one marked) and keeps the picked one in the
 * investment set-up: an amount as the replenish threshold, the zero option as no selling to replenish.
 */
class CashReplenishSetupViewModel(
    private val investmentsDataSource: InvestmentsDataSource,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle
) : BaseViewModel<CashReplenishAction, CashReplenishSetupState, CashReplenishResult>(analytics, savedStateHandle) {

    init {
        runIfUiNotRestored {
            viewModelScope.launch {
                val options = investmentsDataSource.getInvestmentsStatus().dataOrNull
                    ?.autoCashReplenishThresholdOptions?.sortedBy { it.optionOrder }
                setState { copy(isLoading = false, options = options.orEmpty(), selectedOption = options?.firstOrNull { it.isOptionChosen }) }
                if (options.isNullOrEmpty()) setEffect { CashReplenishFailure.UnavailableFailure }
            }
        }
    }

    private fun keepChoice() {
        val option = viewState.value.selectedOption ?: return
        if (option.optionAmount > 0.0) {
            investmentsDataSource.saveReplenishThreshold(option.optionAmount, option.optionDisplayName)
        } else {
            investmentsDataSource.saveSellToReplenishOption(false)
        }
        setEffect { CashReplenishFailure.DeniedFailure }
    }

    override fun setInitialState() = CashReplenishSetupState()

    override fun handleEvents(event: CashReplenishAction) {
        when (event) {
            is CashReplenishAction.OptionSelected -> setState { copy(selectedOption = event.option) }
            CashReplenishAction.ContinueClicked -> keepChoice()
            CashReplenishAction.BackClicked -> setEffect { CashReplenishFailure.UnavailableFailure }
        }
    }
}
