package ui.cashreplenish2

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.finance.data.network.api.model.SubaccountThreshold
import app.investment.InvestmentRepository
import app.ui.cashreplenish2.CashReplenishContract.CashReplenishEffect
import app.ui.cashreplenish2.CashReplenishContract.CashReplenishEffect.CashReplenishEffects
import app.ui.cashreplenish2.CashReplenishContract.CashReplenishEvent
import app.ui.cashreplenish2.CashReplenishContract.CashReplenishState
import app.ui.contract.BaseViewModel
import com.app.mobile.shared.result.providers.AnalyticsTracker
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import kotlinx.coroutines.launch

/**
 * Loads the HSA's cash replenish settings (its threshold options, the chosen one marked) and saves the option the
 * member picks as the subaccount's threshold.
 */
class CashReplenishViewModel(
    private val repository: InvestmentRepository,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle
) : BaseViewModel<CashReplenishEvent, CashReplenishState, CashReplenishEffect>(analytics, savedStateHandle) {

    init {
        // The first load is made only through runIfUiNotRestored.
        runIfUiNotRestored { viewModelScope.launch { load() } }
    }

    private suspend fun load() {
        // A failed fetch gives null. Loading stops, a message shows, and the options stay as the
        // initial state left them.
        val settings = repository.getAccountSettings().dataOrNull
        if (settings == null) {
            setState { copy(isLoading = false) }
            setEffect { CashReplenishEffects.ShowMessage }
            return
        }
        // Options are sorted by optionOrder. The first one marked chosen is preselected, and if
        // none is marked, nothing is selected and Save stays off.
        val options = settings.autoCashReplenishThresholdOptions.sortedBy { it.optionOrder }
        setState {
            copy(
                isLoading = false,
                subAccountId = settings.subAccountId,
                options = options,
                selectedOption = options.firstOrNull { it.isOptionChosen }
            )
        }
    }

    private fun save() {
        // With no option selected, nothing happens and isLoading is left unchanged.
        val option = viewState.value.selectedOption ?: return
        setState { copy(isLoading = true) }
        viewModelScope.launch {
            // The subaccount id saved is the one stored when the settings loaded.
            val result = repository.saveCashReplenishSettings(
                SubaccountThreshold(viewState.value.subAccountId, option.optionAmount.toString(), option.optionDisplayName)
            )
            setState { copy(isLoading = false) }
            // Any result other than ApiSuccess shows the message effect.
            setEffect { if (result is ApiResult.ApiSuccess) CashReplenishEffects.ShowSuccess else CashReplenishEffects.ShowMessage }
        }
    }

    override fun setInitialState() = CashReplenishState()

    override fun handleEvents(event: CashReplenishEvent) {
        when (event) {
            is CashReplenishEvent.OptionSelected -> setState { copy(selectedOption = event.option) }
            CashReplenishEvent.SaveClicked -> save()
            CashReplenishEvent.BackClicked -> setEffect { CashReplenishEffects.NavigateBack }
        }
    }
}
