/*
 * Drives a screen that lists pending and cancelled fund trades for the selected investment
 * account, lets the user cancel one trade or all pending trades, and sends navigation effects
 * toward trade entry and other destinations. On construction it seeds state from the repository,
 * resets the shared new-trade data, then loads sub-accounts, the end balance and both trade lists
 * in a coroutine. handleEvents routes each action to one of three outcomes: it flips UI flags
 * through setState, emits a one-off effect through setEffect, or sends a cancel request and
 * reloads the trade lists. The repository's new-trade data is shared state: this class reads it,
 * resets it, and writes the pending count and buy or sell limits into it.
 */
package ui.trades

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import ixvora.n739h8.nZDmA2.hFsRY6.date.DateHelper
import app.data.remote.api.investment.model.trade.EntityIdRequest
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult as ConfirmResult
import com.app.mobile.shared.result.providers.AnalyticsTracker as Analytics
import com.example.app.data.result.invest.TradeTransaction
import app.ui.contract.MviViewModel
import app.investment.InvestmentRepository
import kotlinx.coroutines.launch
import runtime.strings.StringDecoder

class InvestmentTradeViewModel(
    private val investmentsUseCase: InvestmentRepository,
    private val timeRepository: DateHelper,
    analytics: Analytics,
    savedStateHandle: SavedStateHandle
) : MviViewModel<CancelTradesScreen.Action, CancelTradesScreen.CancelTradesUiState, CancelTradesScreen.NavigationEvent>(
    analytics,
    savedStateHandle
) {

    init {
        setState {
            copy(
                hasClosedFunds = investmentsUseCase.hasSelectedAccountClosedFunds(),
                hasApprovedTrades = investmentsUseCase.getNewTradeData().hasApprovedTrades,
                isNavigationFromInvestments = investmentsUseCase.isTradeFromInvestments()
            )
        }
        investmentsUseCase.setNewTradeData(TradeTransaction())
        // Loading runs asynchronously, so the first rendered state carries only the flags set
        // above plus the initial state's values.
        viewModelScope.launch { loadSubAccounts() }
    }

    /**
     * Arguments are positional and must follow the parameter order of CancelTradesUiState exactly;
     * any change to that constructor has to be mirrored here.
     */
    override fun setInitialState(): CancelTradesScreen.CancelTradesUiState {
        return CancelTradesScreen.CancelTradesUiState(
            false, false, 0.0, 0.0, false, false, false, false, false, false, false,
            emptyList(), 0, emptyList(), 0, null, false, false, false,
            StringDecoder.decode("Y5C0P"), false, false, false, false, false
        )
    }

    override fun handleEvents(event: CancelTradesScreen.Action) {
        when (event) {
            CancelTradesScreen.Action.ConfirmCancel -> onNewTradeClicked()
            CancelTradesScreen.Action.DismissSlider -> {
                setState {
                    copy(
                        showFAQ = true
                    )
                }
            }
            CancelTradesScreen.Action.Refresh -> {
                setState {
                    copy(
                        showFAQ = false
                    )
                }
            }
            // The URL is read synchronously, and the FAQ is hidden only after the OpenUrl effect
            // has been queued.
            CancelTradesScreen.Action.Back -> {
                val url = investmentsUseCase.getInvestmentEducationCenterUrl()
                setEffect { CancelTradesScreen.NavigationEvent.Destination.OpenUrl(url) }
                setState { copy(showFAQ = false) }
            }
            // These three actions delegate to handlers that each clear hasApprovedTrades first and
            // then navigate only when their balance conditions hold.
            CancelTradesScreen.Action.ToggleSlider -> onInvestAllClicked()
            CancelTradesScreen.Action.CloseFaq -> onTransferAllClicked()
            CancelTradesScreen.Action.DismissError -> onWithdrawClicked()
            // Both actions open the same slider; showPendingTrades decides which content it shows.
            CancelTradesScreen.Action.SelectAccount -> {
                setState { copy(isSliderVisible = true, showPendingTrades = false) }
            }
            CancelTradesScreen.Action.OpenFaq -> {
                setState { copy(isSliderVisible = true, showPendingTrades = true) }
            }
            CancelTradesScreen.Action.DismissDialog -> {
                setState {
                    copy(
                        isSliderVisible = false
                    )
                }
            }
            // Opens the confirmation dialog with a decoded constant as the selected id instead of
            // an id taken from the trade list.
            CancelTradesScreen.Action.RetryLoad -> {
                setState {
                    copy(
                        shouldShowConfirmCancellation = true,
                        selectedCancelTradeId = StringDecoder.decode("Y5C0V")
                    )
                }
            }
            is CancelTradesScreen.Action.CancelTrade -> {
                // The id is kept in state so that ConfirmCancelAll can build its request from it
                // later.
                setState {
                    copy(
                        shouldShowConfirmCancellation = true,
                        selectedCancelTradeId = event.tradeId,
                    )
                }
            }
            // Closes the dialog but leaves selectedCancelTradeId set, so a later ConfirmCancelAll
            // still targets the last selected trade.
            CancelTradesScreen.Action.ShowPendingTrades -> {
                setState { copy(shouldShowConfirmCancellation = false) }
            }
            CancelTradesScreen.Action.ConfirmCancelAll -> {
                // The id is captured before the coroutine starts, so it reflects the selection at
                // the moment of confirmation.
                val cancelList =
                    listOf(EntityIdRequest(id = viewState.value.selectedCancelTradeId))
                viewModelScope.launch {
                    // Slider and dialog are hidden before the request, and every branch below
                    // clears isLoading again.
                    setState { copy(isLoading = true, isSliderVisible = false, shouldShowConfirmCancellation = false) }
                    val result = investmentsUseCase.cancelPendingTrades(cancelList)
                    when (result) {
                        is ConfirmResult.Success -> {
                            // At least one trade could not be cancelled
                            if (result.data.cancelTradeResults?.any { it.isCancelled == false } == true) {
                                // A partial failure, where any result has isCancelled false, is
                                // reported with the same flag as a failed request; a null results
                                // list counts as success.
                                setState {
                                    copy(
                                        isLoading = false,
                                        isErrorCancellingSingleTrade = true
                                    )
                                }
                            } else {
                                // The lists are reloaded while isLoading is still true, and the
                                // success flags are applied only after the reload finishes.
                                loadTradeInfo()
                                setState {
                                    copy(
                                        isLoading = false,
                                        hasApprovedTrades = false,
                                        isSingleTradeCancelled = true,
                                        isMultipleTradesCancelled = false
                                    )
                                }
                            }
                        }
                        is ConfirmResult.ErrorResult -> {
                            setState {
                                copy(
                                    isLoading = false,
                                    isErrorCancellingSingleTrade = true
                                )
                            }
                        }
                    }
                }
            }
            CancelTradesScreen.Action.CancelAllTrades -> {
                // The request is built from every trade currently listed as pending; if that list
                // is empty, the request is still sent with no ids.
                val cancelList = viewState.value.pendingTrades.map {
                    EntityIdRequest(id = it.tradeId)
                }
                viewModelScope.launch {
                    setState { copy(isLoading = true, isSliderVisible = false, shouldShowConfirmCancellation = false) }
                    val result =
                        investmentsUseCase.cancelPendingTrades(cancelList)
                    when (result) {
                        is ConfirmResult.Success -> {
                            // At least one trade could not be cancelled
                            if (result.data.cancelTradeResults?.any { it.isCancelled == false } == true) {
                                // Multi-trade failures use their own error flag, so the UI can
                                // tell them apart from single-trade failures.
                                setState { copy(isLoading = false, isErrorCancellingMultipleTrades = true) }
                            } else {
                                loadTradeInfo()
                                setState {
                                    copy(
                                        isLoading = false,
                                        hasApprovedTrades = false,
                                        isSingleTradeCancelled = false,
                                        isMultipleTradesCancelled = true
                                    )
                                }
                            }
                        }
                        is ConfirmResult.ErrorResult -> {
                            setState { copy(isLoading = false, isErrorCancellingMultipleTrades = true) }
                        }
                    }
                }
            }
        }
    }

    /**
     * The destination depends on whether the repository marks this flow as started from
     * investments.
     */
    private fun onNewTradeClicked() {
        if (investmentsUseCase.isTradeFromInvestments()) {
            setEffect { CancelTradesScreen.NavigationEvent.Destination.HomeNavigation }
        } else {
            setEffect { CancelTradesScreen.NavigationEvent.Destination.HelpNavigation }
        }
    }

    private suspend fun loadSubAccounts() {
        setState { copy(isLoading = true) }
        val result = investmentsUseCase.getMemberInvestmentSource()
        when (result) {
            is ConfirmResult.Success -> {
                val accounts = result.data
                // The balance is awaited before the account is chosen, so it is already in state
                // when the trade lists load.
                loadEndBalance()
                // An account matches when its subAccountId equals the stored selection's
                // investmentAccountId. If nothing matches, or no selection is stored, both type
                // and id fall back to the decoded constant.
                val selected = accounts.firstOrNull {
                    it.subAccountId == investmentsUseCase.getSelectedAccount()?.investmentAccountId
                }
                setState {
                    val fallback = StringDecoder.decode("Y5Cs")
                    copy(
                        selectedAccount = CancelTradesScreen.AccountSelection(
                            selected?.accountType ?: fallback,
                            selected?.subAccountId ?: fallback
                        )
                    )
                }
                // Must run after selectedAccount is set, because loadTradeInfo reads its
                // subAccountId from state.
                loadTradeInfo()
            }
            is ConfirmResult.ErrorResult -> {
                setState { copy(isServiceUnavailable = true) }
            }
        }
        setState { copy(isLoading = false) }
    }

    private suspend fun loadTradeInfo() {
        // A decoded constant is used as the account id when no account has been selected yet.
        val accountId = viewState.value.selectedAccount?.subAccountId ?: StringDecoder.decode("Y5C4")

        // Load canceled trades
        val canceledResult =
            investmentsUseCase.getTradeInfo(subAccountType = accountId, isCancelled = true)
        when (canceledResult) {
            is ConfirmResult.Success -> {
                // The count includes top-level trades plus all their dependent trades. For
                // example, two fund trades with one and three dependents give 2 + 4 = 6. A null
                // fundTrades gives 0.
                val canceled = (canceledResult.data.fundTrades?.size ?: 0) +
                        (canceledResult.data.fundTrades?.sumOf { it.dependentTrades?.size ?: 0 } ?: 0)
                setState {
                    copy(
                        cancelledTrades = TradeMapper.mapToCancelledTradesUI(canceledResult.data.fundTrades ?: listOf()),
                        cancelledTradesCount = canceled
                    )
                }
            }
            is ConfirmResult.ErrorResult -> {
                // A failure here only sets the flag; the pending load below is still attempted.
                setState { copy(isServiceUnavailable = true) }
            }
        }
        // Load pending trades
        val pendingResult =
            investmentsUseCase.getTradeInfo(subAccountType = accountId, isCancelled = false)
        when (pendingResult) {
            is ConfirmResult.Success -> {
                var pending =
                    (pendingResult.data.fundTrades?.size
                        ?: 0) + (pendingResult.data.fundTrades?.sumOf { it.dependentTrades?.size ?: 0 } ?: 0)
                // The pending count is written back into the shared trade data so that other users
                // of the repository see the same total.
                val newTrade = investmentsUseCase.getNewTradeData()
                investmentsUseCase.setNewTradeData(
                    tradeTransaction = newTrade.copy(totalPendingTradesCount = pending)
                )
                setState {
                    copy(
                        hasPendingTrades = pending > 0,
                        pendingTrades = TradeMapper.mapToPendingTradesUI(pendingResult.data.fundTrades ?: listOf()),
                        pendingTradesCount = pending
                    )
                }
            }
            is ConfirmResult.ErrorResult -> {
                setState { copy(isServiceUnavailable = true) }
            }
        }
        // Available cash is read after both loads and applied even if either load failed.
        val availableCash: Double
        availableCash = investmentsUseCase.getAvailableToInvestAmount()
        setState { copy(availableToInvest = availableCash) }
    }

    private fun onWithdrawClicked() {
        setState { copy(hasApprovedTrades = false) }
        // Navigates when funds are not closed and either cash is available, or there are no
        // pending trades and the balance is positive. For example, with available 0, balance 50,
        // no pending trades and open funds, it navigates; with any pending trade it does not.
        if ((!viewState.value.hasClosedFunds && viewState.value.availableToInvest > 0) || (!viewState.value.hasClosedFunds && !viewState.value.hasPendingTrades && viewState.value.balance > 0)) {
            setEffect { CancelTradesScreen.NavigationEvent.Destination.InvestmentsNavigation }
        }
    }

    private suspend fun loadEndBalance() {
        // Performance is requested from one year before the current date, as given by the date
        // helper.
        val sixMonthsAgo = timeRepository.getDateYearsBefore(noOfYears = 1)
        val result = investmentsUseCase.getPortfolioPerformance(sixMonthsAgo)
        when (result) {
            is ConfirmResult.Success -> {
                var endBalance = result.data
                // A null endBalance becomes 0.0, which blocks the balance-based navigation in the
                // click handlers.
                setState {
                    copy(
                        balance = endBalance.endBalance ?: 0.0
                    )
                }
            }
            is ConfirmResult.ErrorResult -> {}
        }
    }

    private fun onTransferAllClicked() {
        setState { copy(hasApprovedTrades = false) }
        // A sell is prepared only when there is a positive balance, no closed funds and no pending
        // trades; the sale is capped at the full balance.
        if (viewState.value.balance > 0 && !viewState.value.hasClosedFunds && !viewState.value.hasPendingTrades) {
            val newTrade = investmentsUseCase.getNewTradeData()
            investmentsUseCase.setNewTradeData(
                newTrade.copy(
                    isBuyTradeTransaction = false,
                    maxTransactionValue = viewState.value.balance
                )
            )
            setEffect { CancelTradesScreen.NavigationEvent.Destination.BackNavigation }
        }
    }

    private fun onInvestAllClicked() {
        setState { copy(hasApprovedTrades = false) }
        // A buy is prepared only when there is cash available and no closed funds; the amount is
        // capped at availableToInvest.
        if (viewState.value.availableToInvest > 0 && !viewState.value.hasClosedFunds) {
            val newTrade = investmentsUseCase.getNewTradeData()
            investmentsUseCase.setNewTradeData(
                newTrade.copy(
                    isBuyTradeTransaction = true,
                    maxTransactionValue = viewState.value.availableToInvest
                )
            )
            setEffect { CancelTradesScreen.NavigationEvent.Destination.BackNavigation }
        }
    }
}
