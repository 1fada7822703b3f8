package app.ui.trade

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.finance.data.network.api.model.LinkedAccount
import com.app.mobile.shared.result.providers.AnalyticsTracker
import com.example.app.data.result.invest.TradeDestination
import com.example.app.data.result.invest.TradeTransaction
import app.ui.contract.MviViewModel
import app.ui.trade.TradeContract.TradeEffect
import app.ui.trade.TradeContract.TradeEvent
import app.ui.trade.TradeContract.TradeViewState
import app.investment.InvestmentRepository
import kotlinx.coroutines.launch
import runtime.strings.StringDecoder

/**
 * Every state change here goes through setState on a copy of the current state, and navigation is
 * sent as an effect through setEffect.
 */
class InvestmentTradeViewModel(
    private val investmentsUseCase: InvestmentRepository,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle
) : MviViewModel<TradeEvent, TradeViewState, TradeEffect>(analytics, savedStateHandle) {
    
    /**
     * Loading is set first and cleared only after all three repository reads return, so the screen
     * shows loading for the whole fetch; a failed account read clears it with the service error.
     */
    init {
        viewModelScope.launch {
            setState { copy(isLoading = true) }
            // With no sub-account data the coroutine returns here, so trade data is never read and
            // accountType, maxAmount and isBuy keep their initial values.
            val investmentSubAccounts: List<LinkedAccount> =
                investmentsUseCase.getMemberInvestmentSource().dataOrNull
                    ?: return@launch setState { copy(isLoading = false, isError = true) }
            // Sub-account that matches the currently selected investment account
            val selectedInvestment: LinkedAccount? =
                investmentSubAccounts.firstOrNull { investmentAccount: LinkedAccount -> investmentAccount.subAccountId == investmentsUseCase.getSelectedAccount()!!.investmentAccountId }
            // This is null when no sub-account matched the selected account, and the state then
            // gets a fixed fallback string.
            val accountType: String? =
                selectedInvestment?.accountType
            val tradeTransactionData: TradeTransaction = investmentsUseCase.getNewTradeData()

            // maxAmount is stored as text from the numeric maximum, and ContinueClicked and
            // MaxAmountClicked read it back from the state.
            setState {
                copy(
                    isLoading = false,
                    accountType = accountType ?: StringDecoder.decode("Y5l0"),
                    maxAmount = tradeTransactionData.maxTransactionValue.toString(),
                    isBuy = tradeTransactionData.isBuyTradeTransaction
                )
            }
        }
        
    }

    override fun handleEvents(event: TradeEvent) {
        when (event) {
            is TradeEvent.AmountChanged -> {
                // Editing the amount clears both validation errors, so an error message lasts only
                // until the next edit.
                setState {
                    copy(currentAmount = event.amount, showEmptyAmountError = false, showMaxError = false)
                }
            }
            TradeEvent.BackClicked -> {
                setEffect { TradeEffect.NavigationEffect.NavigateBack }
            }
            TradeEvent.ClearAmountClicked -> {
                setState {
                    copy(
                        currentAmount = StringDecoder.decode("Y5l0n"),
                        showEmptyAmountError = false,
                        showMaxError = false
                    )
                }
            }
            TradeEvent.ContinueClicked -> {
                when {
                    // The checks run in order and only the first match applies, so an empty or
                    // zero amount is reported before any comparison with the maximum. With
                    // maxAmount "100", "0" gives the empty error, "150" gives the max error and
                    // "50" opens the confirmation.
                    viewState.value.currentAmount.isEmpty() || viewState.value.currentAmount.toDouble() == 0.0 -> {
                        setState { copy(showEmptyAmountError = true) }
                    }
                    viewState.value.currentAmount.toDouble() > viewState.value.maxAmount.toDouble() -> {
                        setState { copy(showMaxError = true) }
                    }
                    else -> {
                        setState { copy(showConfirmation = true) }
                    }
                }
            }
            // The maximum text is copied exactly, so a following Continue passes the max check
            // because the two values are equal.
            TradeEvent.MaxAmountClicked -> {
                setState {
                    copy(
                        currentAmount = viewState.value.maxAmount,
                        showEmptyAmountError = false,
                        showMaxError = false
                    )
                }
            }
            // The shared trade data gets the amount, cleared proposed trades and a destination,
            // and is saved before the navigation effect is sent.
            TradeEvent.ConfirmClicked -> {
                val tradeTransactionData: TradeTransaction = investmentsUseCase.getNewTradeData()
                tradeTransactionData.currentAmount =
                    viewState.value.currentAmount.toDouble()
                tradeTransactionData.proposedTrades = null
                tradeTransactionData.tradeDestination=TradeDestination.TRADE_FUNDS
                investmentsUseCase.setNewTradeData(tradeTransactionData)
                setState {
                    copy(showConfirmation = false)
                }
                setEffect { TradeEffect.NavigationEffect.NavigateToConfirmation }
            }
            TradeEvent.DismissDialog -> {
                setState {
                    copy(showConfirmation = false)
                }
            }
        }
    }

    override fun setInitialState(): TradeViewState =
        TradeViewState(
            isLoading = false,
            currentAmount = StringDecoder.decode("Y5l0x"),
            maxAmount = StringDecoder.decode("Y5l0W"), 
            accountType = StringDecoder.decode("Y5l0r"),
            showMaxError = false,
            showEmptyAmountError = false,
            showConfirmation = false,
            isBuy = false,
            isError = false
        )
    
}
