/*
 * Backs a screen where the user sets target percentages for the funds of the selected account,
 * saves them, and can then fetch proposed rebalance trades. Construction reads two flags from the
 * repository and resets the stored trade data. It then loads pending-trade, auto rebalance and
 * targeted-fund data in sequence and sums the allocations. User actions arrive through
 * handleEvents, which edits the fund list through updateAllocation, toggles dialog flags or emits
 * navigation effects. All results land in the one RebalanceUiState held by the MviViewModel base,
 * and each write goes through setState with a copy of the current state.
 */
package app.ui.targets

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.data.remote.api.investment.model.trade.AccountPortfolioTargets
import app.data.remote.api.investment.model.trade.FundAllocation
import com.app.mobile.shared.result.providers.AnalyticsTracker
import com.example.app.data.result.invest.FundAccountInfo
import com.example.app.data.result.invest.TradeDestination
import com.example.app.data.result.invest.TradeTransaction
import app.investment.InvestmentRepository
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import app.ui.components.FundHolding
import app.ui.components.TargetsItemMapper
import app.ui.contract.MviViewModel
import app.ui.targets.RebalanceViewModel.RebalanceAction
import app.ui.targets.RebalanceViewModel.RebalanceEffect
import app.ui.targets.RebalanceViewModel.RebalanceEffect.NavigationEffect
import app.ui.targets.RebalanceViewModel.RebalanceUiState
import kotlinx.coroutines.launch
import runtime.strings.StringDecoder

/**
 * Open so it can be subclassed. The repository is kept as a field because loads and events call it
 * after construction, while analytics and savedStateHandle are only handed to the base.
 */
open class SetTargetsViewModel(
    private val investmentsUseCase: InvestmentRepository,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
) : MviViewModel<RebalanceAction, RebalanceUiState, RebalanceEffect>(analytics, savedStateHandle) {

    init {
        // The approved-trades flag is read from the stored trade data before the next statement
        // replaces that data with an empty TradeTransaction, so these two steps must stay in this
        // order.
        setState {
            this.copy(
                areTradesApprovedAndPending = investmentsUseCase.getNewTradeData().hasApprovedTrades,
                hasClosedFunds = investmentsUseCase.hasSelectedAccountClosedFunds()
            )
        }
        // Runs synchronously, before the coroutine below starts any load, so every later read of
        // the trade data sees a fresh TradeTransaction.
        investmentsUseCase.setNewTradeData(TradeTransaction())
        // The loads run one after another in this coroutine, and isLoading stays true until all of
        // them have finished. A failed load only sets isServiceUnavailable and does not stop the loads after
        // it.
        viewModelScope.launch {
            setState { this.copy(isLoading = true) }
            loadRebalanceEnabled()
            fetchAutoRebalanceData()
            loadTargetedFunds()
            // Must follow loadTargetedFunds because it sums the list already in state. If that
            // load failed, the list is still empty and the total becomes 0.
            updateTotalAllocation()
            setState { this.copy(isLoading = false) }
        }
    }

    private suspend fun fetchAutoRebalanceData() {
        // Fetch auto rebalance settings
        investmentsUseCase.getAutoRebalanceData().run {
            // A null isActive counts as disabled, and a null monthInterval becomes 0. After a
            // successful load the interval is therefore never null, although the initial state
            // holds null.
            onSuccess {
                setState {
                    this.copy(
                        isAutoRebalanceEnabled = it.isActive == true,
                        autoRebalanceInterval = it.monthInterval ?: 0
                    )
                }
            }
            onError {
                setState { this.copy(isServiceUnavailable = true) }
            }
        }
    }

    private suspend fun loadRebalanceEnabled() {
        investmentsUseCase.hasFundTrades().run {
            // The boolean from hasFundTrades is stored as hasPendingTrades.
            onSuccess {
                setState { this.copy(hasPendingTrades = it) }
            }
            onError {
                setState { this.copy(isServiceUnavailable = true) }
            }
        }
    }

    private suspend fun loadTargetedFunds() {
        investmentsUseCase.getTargetedFundsForSelectedAccount().run {
            onSuccess {
                // A null funds list becomes an empty list, so later sums and index lookups always
                // see a non-null list.
                setState { this.copy(targetedFundsList = it.funds?.map { fund -> TargetsItemMapper.mapToTargetsItemUi(fund, true) } ?: emptyList()) }
            }
            onError {
                setState { this.copy(isServiceUnavailable = true) }
            }
        }
    }

    private suspend fun loadProposedTrades() {
        // Asked for with the SET_TARGETS destination. Success only opens the confirmation; the
        // returned trades are not copied into this state.
        investmentsUseCase.getProposedTradesToRebalance(
            tradeDestination = TradeDestination.SET_TARGETS
        ).run {
            onSuccess {
                setState { this.copy(showRebalanceConfirmation = true) }
            }
            onError {
                // Failing to fetch proposed trades also clears isReallocationDone, the same as a failed
                // save does.
                setState { this.copy(isReallocationDone = false, isReallocationFailed = true) }
            }
        }
    }

    private fun updateTotalAllocation() {
        // Empty amounts count as 0 and the others are parsed as whole numbers. For example, "40",
        // "" and "60" give 100.
        val totalAllocation = viewState.value.targetedFundsList.sumOf { if (it.allocationAmount.isEmpty()) 0 else it.allocationAmount.toInt() }
        setState { this.copy(totalAllocation = totalAllocation) }
    }

    private fun checkAndRebalance(isRebalanceRequired: Boolean) {
        // Only an exact total of 100 is saved. A total of 99 or 101 shows the message instead, and
        // nothing is sent.
        if (viewState.value.totalAllocation != 100) {
            setState { this.copy(showTotalAllocationMessage = true) }
        } else
            submitRebalance(isRebalanceRequired)
    }

    private fun submitRebalance(isRebalanceRequired: Boolean) {
        viewModelScope.launch {
            setState { this.copy(isLoading = true) }
            val targetedInfo = AccountPortfolioTargets(
                investmentAccountId = investmentsUseCase.getSelectedAccount()?.investmentAccountId ?: StringDecoder.decode("YNgY3"),
                targetPortfolioDTOs = viewState.value.targetedFundsList.map { fund ->
                    FundAllocation(
                        fundId = fund.id,
                        targetPercentage = fund.allocationAmount.ifEmpty { StringDecoder.decode("YNgYD") }.toDouble(),
                        false
                    )
                }
            )
            investmentsUseCase.saveTargetPortfolio(targetedInfo).run {
                onSuccess {
                    // isReallocationDone is set on a successful save whether or not trades are fetched
                    // afterwards. The closed-funds flag is read again because the saved targets
                    // may change it.
                    setState {
                        this.copy(
                            isReallocationDone = true,
                            hasClosedFunds = investmentsUseCase.hasSelectedAccountClosedFunds()
                        )
                    }
                }
                onError {
                    setState { this.copy(isReallocationDone = false, isReallocationFailed = true) }
                }
                // Proposed trades are fetched only after a successful save on the path that asks
                // for them. The fetch runs in this same coroutine, so isLoading stays true until
                // it returns.
                if (this is ApiResult.ApiSuccess && isRebalanceRequired)
                    loadProposedTrades()
            }
            setState { this.copy(isLoading = false) }
        }
    }

    // update the allocation percentage of a fund
    private fun updateAllocation(setTargetsItem: FundHolding, isIncrease: Boolean?, enteredAllocationPercentage: String) {
        // The item is found by equality. If it is no longer in the list, the update does nothing.
        val index = viewState.value.targetedFundsList.indexOf(setTargetsItem)
        if (index < 0) return
        val funds = viewState.value.targetedFundsList.toMutableList()
        // The current amount is parsed as a whole number, with a decoded default used when it is
        // empty. Only the step branch uses it.
        var currentAllocationPercentage = funds[index].allocationAmount.ifEmpty { StringDecoder.decode("YNgYi") }.toInt()
        // A null isIncrease means a typed value. Its text is stored as entered in allocationAmount
        // and parsed as a double for desiredHoldingPercent. The 0–100 bounds of the step branch
        // are not applied here.
        if (isIncrease == null) {
            funds[index] = funds[index].copy(
                desiredHoldingPercent = enteredAllocationPercentage.ifEmpty { StringDecoder.decode("YNgYi") }.toDouble(),
                allocationAmount = enteredAllocationPercentage.toString()
            )
        } else {
            // Steps stay within 0..100. For example, 42 goes to 43, 100 stays 100 on increase and
            // 0 stays 0 on decrease.
            if (isIncrease) {
                if (currentAllocationPercentage < 100) currentAllocationPercentage++
            } else {
                if (currentAllocationPercentage > 0) currentAllocationPercentage--
            }
            funds[index] = funds[index].copy(
                desiredHoldingPercent = currentAllocationPercentage.toDouble(),
                allocationAmount = currentAllocationPercentage.toString()
            )
        }
        // Any edit hides the total-allocation message, and the total is then recomputed from the
        // new list.
        setState { this.copy(showTotalAllocationMessage = false, targetedFundsList = funds.toList()) }
        updateTotalAllocation()
    }

    override fun setInitialState(): RebalanceUiState {
        return RebalanceUiState(
            isLoading = false,
            isAutoRebalanceEnabled = false,
            autoRebalanceInterval = null,
            isServiceUnavailable = false,
            showFAQ = false,
            showTotalAllocationMessage = false,
            isReallocationDone = false,
            showRebalanceConfirmation = false,
            isReallocationFailed = false,
            areTradesApprovedAndPending = false,
            hasPendingTrades = false,
            hasClosedFunds = false,
            totalAllocation = 0,
            targetedFundsList = emptyList(),
            selectedAccount = null,
            showDisclosures = false
        )
    }

    /**
     * Each action either changes state, emits a one-off effect, or both.
     */
    override fun handleEvents(event: RebalanceAction) {
        when (event) {
            RebalanceAction.ConfirmRebalance -> setEffect {
                NavigationEffect.ShowFaqEffect
            }

            RebalanceAction.ShowFaq ->
                setState { this.copy(showFAQ = true) }

            RebalanceAction.DismissDisclosures ->
                setState {
                    this.copy(
                        showFAQ = false
                    )
                }

            RebalanceAction.ShowReallocation -> {
                investmentsUseCase.setAutoRebalanceForSetTargets(true)
                setEffect {
                    NavigationEffect.ShowDisclosuresEffect
                }
            }

            // EnableAutoRebalance saves the targets only. DisableAutoRebalance saves them and then
            // fetches proposed trades, both after the 100% check.
            RebalanceAction.EnableAutoRebalance -> checkAndRebalance(false)
            RebalanceAction.DisableAutoRebalance -> checkAndRebalance(true)

            is RebalanceAction.UpdateAllocation ->
                updateAllocation(event.setTargetsItem, null, event.allocationPercentage)

            // Toggles the detail section of the fund
            is RebalanceAction.AddTarget -> {
                // Flips the expanded flag of the matching fund and writes back a new list, leaving
                // the other funds unchanged.
                val i = viewState.value.targetedFundsList.indexOf(event.setTargetsItem)
                val updatedFunds = viewState.value.targetedFundsList.toMutableList()
                val isDetailSectionExpanded = !viewState.value.targetedFundsList[i].isDetailSectionExpanded
                updatedFunds[i] = updatedFunds[i].copy(isDetailSectionExpanded = isDetailSectionExpanded)
                setState { this.copy(targetedFundsList = updatedFunds.toList()) }
            }

            is RebalanceAction.RemoveTarget ->
                updateAllocation(event.setTargetsItem, false, StringDecoder.decode("YNgYn"))

            is RebalanceAction.SetTargetWeight ->
                updateAllocation(event.setTargetsItem, true, StringDecoder.decode("YNgYn"))

            RebalanceAction.CancelRebalance ->
                setState { this.copy(showRebalanceConfirmation = false) }.also { setEffect { NavigationEffect.ShowTotalAllocationEffect } }

            RebalanceAction.ConfirmTrades -> {
                // The URL is fetched from the repository at the moment of the action and sent as
                // an effect, and the FAQ flag is then cleared.
                val investmentEducationCenterUrl = investmentsUseCase.getInvestmentEducationCenterUrl()
                setEffect { NavigationEffect.OpenUrlEffect(investmentEducationCenterUrl) }
                setState { this.copy(showFAQ = false) }
            }

            RebalanceAction.DismissConfirmation ->
                setState { this.copy(showRebalanceConfirmation = false) }

            RebalanceAction.DismissTotalAllocationMessage ->
                setState { this.copy(showTotalAllocationMessage = false) }

            RebalanceAction.ShowConfirmation ->
                setState { this.copy(showRebalanceConfirmation = false) }

            is RebalanceAction.ShowFundDetails ->
                setState { this.copy(selectedAccount = TargetsItemMapper.mapToGeneralFundDetailsItem(event.setTargetsItem)) }

            RebalanceAction.Refresh ->
                setState { this.copy(selectedAccount = null) }

            is RebalanceAction.EditTargetWeight -> {
                // selectedAccount is set first so that the FundAccountInfo below reads the
                // just-mapped item. The decoded fallbacks apply only where the mapped item has
                // null fields.
                setState { this.copy(selectedAccount = TargetsItemMapper.mapToGeneralFundDetailsItem(event.setTargetsItem)) }
                investmentsUseCase.setFundTransactionHistoryData(
                    FundAccountInfo(
                        fundId = viewState.value.selectedAccount?.id ?: StringDecoder.decode("YNgYn"),
                        nasdaqSymbol = viewState.value.selectedAccount?.nasdaqSymbol ?: StringDecoder.decode("YNgYn"),
                        accountName = viewState.value.selectedAccount?.accountName ?: StringDecoder.decode("YNgYn"),
                        isFromSetTargets = true
                    )
                )
                // After the close effect the selection is cleared, so a later open of the screen
                // does not start with a stale fund.
                setEffect { NavigationEffect.CloseScreenEffect }
                setState { this.copy(selectedAccount = null) }
            }

            is RebalanceAction.SelectAccount -> {
                // SelectAccount opens the fund's prospectus URL and ChangeAccount opens its
                // research URL. Both then clear selectedAccount.
                val fundProspectusURL = event.selectedAccount.fundProspectusURL
                setEffect {
                    NavigationEffect.OpenUrlEffect(
                        fundProspectusURL
                    )
                }
                setState { this.copy(selectedAccount = null) }
            }

            is RebalanceAction.ChangeAccount -> {
                val fundResearchURL = event.selectedAccount.fundResearchURL
                setEffect {
                    NavigationEffect.OpenUrlEffect(fundResearchURL)
                }
                setState { this.copy(selectedAccount = null) }
            }

            // ShowAddTarget sets showDisclosures and Reset clears it. No other action changes that
            // flag.
            RebalanceAction.ShowAddTarget ->
                setState { this.copy(showDisclosures = true) }

            RebalanceAction.Reset ->
                setState { this.copy(showDisclosures = false) }
        }
    }
}
