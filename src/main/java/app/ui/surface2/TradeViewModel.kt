/*
 * Holds and edits a trade draft across a list of funds: the user sets a buy or sell amount per
 * fund, and the view model keeps totals, validation errors and estimated holdings current. State
 * flows one way. Events enter through handleEvents. Each handler copies mainFundsList, changes one
 * or more items, recomputes buy and sell totals and error flags, and publishes the new list along
 * with a filteredFundsList taken from the selected asset-class filters. The per-item estimates are
 * written in place on the item objects, so they reach the published list without a separate
 * setState. submitTrades hands the finished draft to the repository and emits an effect.
 */
package app.ui.surface2

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import ixvora.n739h8.nZDmA2.hFsRY6.date.DateHelper
import app.finance.data.network.api.model.Fund
import app.finance.data.network.api.model.FundRecord
import app.data.remote.api.investment.model.trade.TradeOrder
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.shared.result.providers.AnalyticsTracker
import com.example.app.data.result.invest.TradeDestination
import com.example.app.data.result.invest.TradeTransaction
import app.main.AccountTypes.FundFilterType
import app.investment.InvestmentRepository
import app.ui.contract.MviViewModel
import ui.investments.FundFilterOption
import ui.trades.TradeMapper
import app.ui.surface2.BottomNavContract.BottomNavEffect
import app.ui.surface2.BottomNavContract.BottomNavEffect.BottomNavEffectTypes
import app.ui.surface2.BottomNavContract.FundDetails
import app.ui.surface2.BottomNavContract.FundItem
import app.ui.surface2.BottomNavContract.TradeError
import app.ui.surface2.BottomNavContract.TradeState
import app.ui.surface2.BottomNavContract.TradesTypeMode
import runtime.strings.StringDecoder
import kotlinx.coroutines.launch

/**
 * MVI view model for the trade screen. FundDetails is its event type, TradeState its state and
 * BottomNavEffect its one-shot effect type. The repository is the source of funds, balances and
 * the pending trade draft, and the date helper gives the look-back date for portfolio performance.
 */
class TradeViewModel(
    private val investmentsUseCase: InvestmentRepository,
    private val timeRepository: DateHelper,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle
) : MviViewModel<FundDetails, TradeState, BottomNavEffect>(analytics, savedStateHandle) {

    /**
     * Loads everything the screen needs. The flags that the repository answers without suspending
     * are set first. Everything else runs in one coroutine, so the steps below happen in order and
     * later steps can read state written by earlier ones.
     */
    init {
        // hasPendingTrades must be set before the coroutine runs, because
        // mapToTradesIndividualFunds reads it from viewState when it builds the fund items.
        setState {
            copy(
                hasPendingTrades = investmentsUseCase.getNewTradeData().totalPendingTradesCount > 0,
                hasClosedFunds = investmentsUseCase.hasSelectedAccountClosedFunds()
            )
        }
        // isLoading is set to true here and back to false at the end. A failed call only marks
        // hasLoadError or skips its own step, so loading still finishes.
        viewModelScope.launch {
            setState { copy(isLoading = true) }

            // The performance query uses the date one year back from getDateYearsBefore(1). Only a
            // success updates endBalance, and a null balance becomes 0.0.
            val endDate = timeRepository.getDateYearsBefore(1)
            when (val result = investmentsUseCase.getPortfolioPerformance(endDate)) {
                is ApiResult.ApiSuccess -> setState { copy(endBalance = result.data.endBalance ?: 0.0) }
                else -> {}
            }

            val availableToInvest = investmentsUseCase.getAvailableToInvestAmount()
            setState { copy(availableToInvest = availableToInvest) }

            // This network result replaces the hasClosedFunds value set synchronously above. Only
            // an ApiFailure raises hasLoadError. Any other non-success result quietly leaves the
            // flag false.
            val hasClosedFunds = when (val hasClosedFundsResult = investmentsUseCase.fetchHasClosedFunds()) {
                is ApiResult.ApiSuccess -> hasClosedFundsResult.data
                is ApiResult.ApiFailure -> {
                    setState { copy(hasLoadError = true) }
                    false
                }
                else -> false
            }
            setState { copy(hasClosedFunds = hasClosedFunds) }

            // Closed-for-investment funds are added before available funds, so they come first in
            // the mapped list. If the available-funds call fails, closed funds collected here are
            // never published.
            val allFundsList: MutableList<Fund> = mutableListOf()

            when (val removedFunds = investmentsUseCase.getClosedForInvestmentFunds()) {
                is ApiResult.ApiSuccess -> {
                    allFundsList.addAll(removedFunds.data)
                }
                else -> {}
            }

            when (val availableFundsResult = investmentsUseCase.getAvailableFunds()) {
                is ApiResult.ApiSuccess -> {
                    // A null funds list counts as empty, so the screen can still show only closed
                    // funds.
                    allFundsList.addAll(availableFundsResult.data.funds ?: emptyList())

                    val fundDetailsItemUIList = TradeMapper.mapToTradesIndividualFunds(
                        allFundsList,
                        hasPendingTrades = viewState.value.hasPendingTrades
                    )

                    setState {
                        copy(
                            mainFundsList = fundDetailsItemUIList,
                            filteredFundsList = filterFundsByAssetClass(fundDetailsItemUIList),
                            showSubmitError = fundDetailsItemUIList.any { (it.tradeAmount.toDoubleOrNull() ?: 0.0) != 0.0 }
                        )
                    }

                    // Filters are built only when there is at least one fund. Otherwise
                    // availableFilters stays empty.
                    if (allFundsList.isNotEmpty()) {
                        // ALL is inserted first and starts selected. selectFilter and
                        // updateAvailableFilters rely on index 0 being ALL when they fall back to
                        // it.
                        val filters = mutableListOf(FundFilterOption(FundFilterType.ALL, true))
                        val availableFiltersFromFunds = investmentsUseCase.getAvailableFiltersFromFunds(allFundsList)
                        filters.addAll(availableFiltersFromFunds.map { FundFilterOption(it, false) })

                        setState {
                            copy(
                                availableFilters = filters,
                                hasMultipleFilters = filters.count { it.fundFilterType != FundFilterType.ALL } >= 2
                            )
                        }

                        // Fills in the initial estimates on the items just published. updateTotals
                        // writes into those same item objects.
                        updateTotals()
                    }
                }

                is ApiResult.ApiFailure -> {
                    setState { copy(hasLoadError = true) }
                }

                else -> {}
            }
            setState { copy(isLoading = false) }
        }
    }

    /**
     * Neutral starting state: nothing loaded, no errors, empty lists and zero totals. The init
     * block fills it in.
     */
    override fun setInitialState(): TradeState {
        return TradeState(
            isLoading = false,
            hasLoadError = false,
            endBalance = 0.0,
            availableToInvest = 0.0,
            hasClosedFunds = false,
            hasPendingTrades = false,
            mainFundsList = emptyList(),
            filteredFundsList = emptyList(),
            isSellMoreDisallowed = false,
            availableFilters = emptyList(),
            selectedFilters = emptyList(),
            tradeError = TradeError.NO_ERROR,
            hasMultipleFilters = false,
            buyTotal = 0.0,
            sellTotal = 0.0,
            showSubmitError = false,
            selectedFundDetails = null,
            showFilters = false,
            hasDismissedError = false,
        )
    }

    /**
     * Sends each event to its handler. The handlers that look up a fund by tradeItemId throw
     * NoSuchElementException when the id is not in mainFundsList, so events must only carry ids
     * from the current list.
     */
    override fun handleEvents(event: FundDetails) {
        when (event) {
            FundDetails.InfoClickedEvent -> {
                setEffect { BottomNavEffectTypes.ShowInfoEffect }
            }
            FundDetails.ResetAllEvent -> {
                resetAll()
            }
            // This event only opens the filter sheet. Clearing trades happens on ResetAllEvent.
            FundDetails.ResetAll -> {
                setState {
                    copy(showFilters = true)
                }
            }
            FundDetails.ApplyFilters -> {
                setState {
                    copy(showFilters = false)
                }
            }
            // Refresh submits the draft; nothing is reloaded.
            FundDetails.Refresh -> {
                submitTrades()
            }
            // Closing the filter sheet applies the chosen filters to the list, through
            // updateAvailableFilters.
            FundDetails.DismissFilters -> {
                updateAvailableFilters()
            }
            is FundDetails.FilterSelected -> {
                selectFilter(event)
            }
            is FundDetails.FilterRemoved -> {
                removeFilter(event)
            }
            is FundDetails.AmountChangedEvent -> {
                updateData(event)
            }
            is FundDetails.FundSelected -> {
                toggleDetailSection(event)
            }
            is FundDetails.FundInfoRequested -> {
                sellAllHolding(event)
            }

            is FundDetails.FundDetailsOpened -> {
                reset(event)
            }

            is FundDetails.FundExpanded -> {
                showSelectBuyOrSell(event)
            }

            is FundDetails.AccountDetailsOpened -> {
                openProspectus(event)
            }

            is FundDetails.AccountSelected -> {
                openFundResearch(event)
            }

            is FundDetails.ItemSelectedEvent -> {
                // The search runs over mainFundsList, not filteredFundsList, so a fund hidden by
                // the current filter can still be opened.
                viewState.value.mainFundsList.find { it.id == event.tradeItemId }
                    ?.let {
                        setState {
                            copy(
                                selectedFundDetails = TradeMapper.mapToGeneralFundDetailsItemUI(it)
                            )
                        }
                    } ?: throw NoSuchElementException(StringDecoder.decode("Y5voR"))
            }
            // Clearing selectedFundDetails is how the details view is closed. openProspectus and
            // openFundResearch do the same after sending their URL.
            FundDetails.BackEvent -> {
                setState {
                    copy(selectedFundDetails = null)
                }
            }
            // ClearErrorEvent and CloseFilters only toggle hasDismissedError in opposite
            // directions. No per-item error is changed.
            FundDetails.ClearErrorEvent -> {
                setState {
                    copy(hasDismissedError = true)
                }
            }
            FundDetails.CloseFilters -> {
                setState {
                    copy(hasDismissedError = false)
                }
            }
        }
    }

    /**
     * Turns every fund with a non-zero numeric amount into a TradeOrder, stores the batch as the
     * repository's new trade data, then signals that it was submitted. The screen state is left
     * unchanged.
     */
    private fun submitTrades() {
        // Amounts that cannot be parsed, or that parse to 0.0, are dropped. For example, "abc", ""
        // and "0" all leave out their fund.
        val newTrades = viewState.value.mainFundsList.filter { item ->
            item.tradeAmount.toDoubleOrNull()?.let { it != 0.0 } ?: false
        }.map {
            val tradeValue = it.tradeAmount.toDoubleOrNull() ?: 0.0
            // Sells are sent as negative amounts, so the order list carries direction in its sign.
            // For example, a SELL of "30" becomes -30.0 and a BUY of "30" stays 30.0.
            val trade = if (tradeValue != 0.0 && it.tradeType == TradesTypeMode.SELL)
                -1 * tradeValue
            else
                tradeValue

            // Every order is built with sellAll = false, even when the amount came from
            // sellAllHolding.
            TradeOrder(
                FundRecord(
                    fundId = it.id,
                    assetClass = it.assetClass,
                    nasdaqSymbol = it.nasdaqSymbol,
                    name = it.accountName
                ),
                sellAll = false,
                tradeAmount = trade
            )
        }

        investmentsUseCase.setNewTradeData(
            TradeTransaction(
                proposedTrades = newTrades,
                tradeDestination = TradeDestination.TRADE_FUNDS
            )
        )

        setEffect { BottomNavEffect.BottomNavEffectTypes.TradeSubmittedEffect }
    }

    /**
     * Sets one fund to sell its whole current holding, then runs the same buy-limit check as
     * reset. It publishes the list and totals through ListMapperFunction and finally writes the
     * estimates.
     */
    private fun sellAllHolding(event: FundDetails.FundInfoRequested) {
        viewState.value.mainFundsList
            .find { it.id == event.tradeItemId }
            ?.let { tradeFundItem ->

                val updatedList = viewState.value.mainFundsList.toMutableList()
                val updatedListIndex = updatedList.indexOf(tradeFundItem)

                // The amount is the holding's Double as text. For example, a holding of 1234.5
                // becomes "1234.5", which later parses back to the same value. The item's error is
                // cleared because selling exactly the holding cannot go over it.
                updatedList[updatedListIndex] = updatedList[updatedListIndex].copy(
                    tradeType = TradesTypeMode.SELL,
                    tradeAmount = tradeFundItem.currentHoldingAmount.toString(),
                    tradeError = TradeError.NO_ERROR
                )

                // The flag is computed after this item's error was cleared. It stays true only if
                // another fund still has CANNOT_SELL_MORE.
                val isSellMoreDisallowedFinal = updatedList.any { it.tradeError == TradeError.CANNOT_SELL_MORE }
                setState {
                    copy(
                        isSellMoreDisallowed = isSellMoreDisallowedFinal
                    )
                }
                // These totals include the new full-holding sell. Amounts that do not parse add
                // 0.0.
                val buyTotal = updatedList
                    .filter { it.tradeType == TradesTypeMode.BUY }
                    .sumOf {
                        it.tradeAmount.toDoubleOrNull() ?: 0.0
                    }
                val sellTotal = updatedList
                    .filter { it.tradeType == TradesTypeMode.SELL }
                    .sumOf {
                        it.tradeAmount.toDoubleOrNull() ?: 0.0
                    }

                // If buys outrun the cash available, the error lands on this fund, even though its
                // own trade is a sell. For example, available 100 with buys of 120 gives this fund
                // IS_TRADE_AMOUNT_ERROR and the screen IS_AVAILABLE_TO_INVEST_BELOW_ZERO.
                if (viewState.value.availableToInvest < buyTotal) {
                    updatedList[updatedListIndex] = updatedList[updatedListIndex].copy(
                        tradeError = TradeError.IS_TRADE_AMOUNT_ERROR
                    )
                    setState {
                        copy(
                            tradeError = TradeError.IS_AVAILABLE_TO_INVEST_BELOW_ZERO
                        )
                    }
                } else {
                    updatedList[updatedListIndex] = updatedList[updatedListIndex].copy(
                            tradeError = TradeError.NO_ERROR
                        )

                    // The screen-level buy error stays only if some item still carries
                    // IS_AVAILABLE_TO_INVEST_BELOW_ZERO itself.
                    val stillAnyBuyError = updatedList.any {
                        it.tradeError == TradeError.IS_AVAILABLE_TO_INVEST_BELOW_ZERO
                    }

                    setState {
                        copy(
                            tradeError = if (stillAnyBuyError) {
                                TradeError.IS_AVAILABLE_TO_INVEST_BELOW_ZERO
                            } else {
                                TradeError.NO_ERROR
                            }
                        )
                    }
                }

                setState(ListMapperFunction(this, updatedList, buyTotal, sellTotal))

                val currentSum = updatedList.sumOf { it.currentHoldingAmount }
                // Projected portfolio total after the draft: holdings plus buys minus sells. For
                // example, 1000 + 50 − 300 gives 750, which each fund's share is measured against.
                val totalCurrentHoldingAmount = buyTotal + currentSum - sellTotal

                // Runs after the state update. It writes into the same item objects held in
                // updatedList.
                updateAllEstimates(updatedList, totalCurrentHoldingAmount)

            } ?: throw NoSuchElementException(StringDecoder.decode("Y5voA"))
    }

    // State applied once a fund's whole holding has been set for sale
    internal fun sellAllHoldingState(
        updatedList: List<FundItem>,
        buyTotal: Double,
        sellTotal: Double,
        state: TradeState
    ): TradeState {
        // Filters against the selected filters in the live viewState, not against the state
        // argument. The two agree only if the filters have not changed in between.
        val filteredList = filterFundsByAssetClass(updatedList)
        return state.copy(
            mainFundsList = updatedList.toList(),
            filteredFundsList = filteredList,
            buyTotal = buyTotal,
            sellTotal = sellTotal,
            showSubmitError = !canSubmitTrades(updatedList)
        )
    }

    /**
     * When a fund is expanded without a buy or sell chosen yet, marks it SELECT_BUY_OR_SELL. If a
     * direction is already set, the list is republished unchanged.
     */
    private fun showSelectBuyOrSell(event: FundDetails.FundExpanded) {
        viewState.value.mainFundsList
            .find { it.id == event.tradeItemId }
            ?.let { tradeFundItem ->
                val updatedListIndex = viewState.value.mainFundsList.indexOf(tradeFundItem)
                val updatedList = viewState.value.mainFundsList.toMutableList()

                if (updatedList[updatedListIndex].tradeType == TradesTypeMode.NONE) {
                    updatedList[updatedListIndex] = updatedList[updatedListIndex].copy(
                        tradeError = TradeError.SELECT_BUY_OR_SELL
                    )
                }

                setState {
                    copy(
                        mainFundsList = updatedList.toList(),
                        filteredFundsList = filterFundsByAssetClass(updatedList)
                    )
                }

            } ?: throw NoSuchElementException(StringDecoder.decode("Y5voO"))
    }

    /**
     * Sends the fund's prospectus URL as a one-shot effect and closes the details view.
     */
    private fun openProspectus(event: FundDetails.AccountDetailsOpened) {
        setEffect {
            BottomNavEffectTypes.OpenUrlEffect(event.selectedAccount.fundProspectusURL)
        }
        setState {
            copy(selectedFundDetails = null)
        }
    }

    /**
     * Flips the fund's isDetailSectionExpanded flag and republishes both lists. Trade data and
     * errors are not touched.
     */
    private fun toggleDetailSection(event: FundDetails.FundSelected) {
        viewState.value.mainFundsList.find { it.id == event.tradeItemId }
            ?.let { tradeFundItem ->
                val updatedListIndex = viewState.value.mainFundsList.indexOf(tradeFundItem)
                val updatedList = viewState.value.mainFundsList.toMutableList()
                val isDetailVisible =
                    !viewState.value.mainFundsList[updatedListIndex].isDetailSectionExpanded

                updatedList[updatedListIndex] = updatedList[updatedListIndex].copy(
                    isDetailSectionExpanded = isDetailVisible
                )

                setState {
                    copy(
                        mainFundsList = updatedList.toList(),
                        filteredFundsList = filterFundsByAssetClass(updatedList)
                    )
                }

            } ?: throw NoSuchElementException(StringDecoder.decode("Y5vof"))
    }

    /**
     * Like openProspectus, but opens the fund's research URL.
     */
    private fun openFundResearch(event: FundDetails.AccountSelected) {
        setEffect {
            BottomNavEffectTypes.OpenUrlEffect(event.selectedAccount.fundResearchURL)
        }
        setState {
            copy(selectedFundDetails = null)
        }
    }

    /**
     * Unselects one filter and applies the remaining selection. event.filterType must equal an
     * entry in availableFilters by value, including its isSelected flag. Otherwise indexOf returns
     * -1 and the indexed write throws.
     */
    private fun removeFilter(event: FundDetails.FilterRemoved) {
        val tempList = viewState.value.selectedFilters.toMutableList()
        // Removal by equality drops only the first matching entry. If none matches,
        // selectedFilters is left as it was.
        tempList.remove(event.filterType)

        val availableFiltersTemp = viewState.value.availableFilters.toMutableList()
        val updatedFundDetailsItemIndex = availableFiltersTemp.indexOf(event.filterType)
        availableFiltersTemp[updatedFundDetailsItemIndex] =
            availableFiltersTemp[updatedFundDetailsItemIndex].copy(
                isSelected = false
            )

        setState {
            copy(availableFilters = availableFiltersTemp, selectedFilters = tempList)
        }

        // Recomputes selectedFilters and the filtered list. If nothing is left selected, it falls
        // back to ALL at index 0.
        updateAvailableFilters()
    }

    /**
     * Clears one fund's draft: no direction, the default amount text and no error. It then
     * recomputes the totals, the buy-limit check and the estimates, and publishes everything in
     * one state update.
     */
    private fun reset(event: FundDetails.FundDetailsOpened) {
        viewState.value.mainFundsList.find { it.id == event.tradeItemId }
            ?.let {
                val updatedList = viewState.value.mainFundsList.toMutableList()
                val index = updatedList.indexOf(it)
                updatedList[index] = updatedList[index].copy(
                    tradeType = TradesTypeMode.NONE,
                    tradeAmount = StringDecoder.decode("Y5vo8"),
                    tradeError = TradeError.NO_ERROR
                )

                val buyTotal = updatedList
                    .filter { it.tradeType == TradesTypeMode.BUY }
                    .sumOf {
                        it.tradeAmount.toDoubleOrNull() ?: 0.0
                    }
                val sellTotal = updatedList
                    .filter { it.tradeType == TradesTypeMode.SELL }
                    .sumOf {
                        it.tradeAmount.toDoubleOrNull() ?: 0.0
                    }
                val currentSum = updatedList.sumOf { it.currentHoldingAmount }
                // The cleared fund adds nothing to buys or sells, so only the other funds' trades
                // move the total away from currentSum.
                val totalCurrentHoldingAmount = buyTotal + currentSum - sellTotal

                // Clearing a fund can only lower buyTotal, so this branch still fires only when
                // the other funds' buys exceed availableToInvest. For example, 150 against 100
                // marks the reset fund.
                if (viewState.value.availableToInvest < buyTotal) {
                    updatedList[index] = updatedList[index].copy(
                        tradeError = TradeError.IS_TRADE_AMOUNT_ERROR
                    )
                    setState {
                        copy(
                            tradeError = TradeError.IS_AVAILABLE_TO_INVEST_BELOW_ZERO
                        )
                    }
                } else {
                    updatedList[index] = updatedList[index].copy(
                            tradeError = TradeError.NO_ERROR
                        )

                    val stillAnyBuyError = updatedList.any {
                        it.tradeError == TradeError.IS_AVAILABLE_TO_INVEST_BELOW_ZERO
                    }

                    setState {
                        copy(
                            tradeError = if (stillAnyBuyError) {
                                TradeError.IS_AVAILABLE_TO_INVEST_BELOW_ZERO
                            } else {
                                TradeError.NO_ERROR
                            }
                        )
                    }
                }

                // Another fund's CANNOT_SELL_MORE keeps isSellMoreDisallowed true after this one
                // is cleared.
                val cannotSellMoreFinal = updatedList.any { it.tradeError == TradeError.CANNOT_SELL_MORE }
                // Estimates are written into the items before they are published just below, so
                // the new list carries the new values.
                updateAllEstimates(updatedList, totalCurrentHoldingAmount)
                setState {
                    copy(
                        mainFundsList = updatedList.toList(),
                        filteredFundsList = filterFundsByAssetClass(updatedList),
                        isSellMoreDisallowed = cannotSellMoreFinal,
                        buyTotal = buyTotal,
                        sellTotal = sellTotal,
                        showSubmitError = !canSubmitTrades(updatedList)
                    )
                }
            } ?: throw NoSuchElementException(StringDecoder.decode("Y5vok"))
    }

    /**
     * Clears the draft on every fund and resets all totals and screen-level errors at once. No
     * lookup is needed, so an empty list simply publishes empty lists.
     */
    private fun resetAll() {
        val updatedList = viewState.value.mainFundsList.toMutableList()

        for (index in updatedList.indices) {
            updatedList[index] = updatedList[index].copy(
                tradeType = TradesTypeMode.NONE,
                tradeAmount = StringDecoder.decode("Y5voW"),
                tradeError = TradeError.NO_ERROR
            )
        }
        val currentSum = updatedList.sumOf { it.currentHoldingAmount }
        // With no buys or sells left, the projected total is just the sum of current holdings. For
        // example, holdings of 300 and 700 give 1000, so the shares are 30% and 70%.
        updateAllEstimates(updatedList, currentSum)
        setState {
            copy(
                mainFundsList = updatedList.toList(),
                filteredFundsList = filterFundsByAssetClass(updatedList),
                tradeError = TradeError.NO_ERROR,
                isSellMoreDisallowed = false,
                buyTotal = 0.0,
                sellTotal = 0.0,
                showSubmitError = false
            )
        }
    }

    /**
     * Computes the estimates for the list already in state. toMutableList copies the list but not
     * the items, so writing estimates through it updates the published items without a setState.
     */
    private fun updateTotals() {
        val updatedList = viewState.value.mainFundsList.toMutableList()

        val currentSum = updatedList.sumOf { it.currentHoldingAmount }
        val buyTotal = updatedList
            .filter { it.tradeType == TradesTypeMode.BUY }
            .sumOf {
                it.tradeAmount.toDoubleOrNull() ?: 0.0
            }
        val sellTotal = updatedList
            .filter { it.tradeType == TradesTypeMode.SELL }
            .sumOf {
                it.tradeAmount.toDoubleOrNull() ?: 0.0
            }

        // Same projection as elsewhere. For example, holdings of 1000, buys of 200 and sells of 50
        // give 1150.
        val totalCurrentHoldingAmount = currentSum + buyTotal - sellTotal

        updateAllEstimates(updatedList, totalCurrentHoldingAmount)
    }

    /**
     * Applies the filter selection when the sheet closes. It records the chosen non-ALL filters,
     * falls back to ALL when none are chosen, and re-filters the full list.
     */
    private fun updateAvailableFilters() {
        // Taken before the ALL fallback below, so selectedFilters stays empty when only ALL is
        // active.
        var selectedFilters =
            viewState.value.availableFilters.filter { it.isSelected && it.fundFilterType != FundFilterType.ALL }

        if (selectedFilters.isEmpty()) {
            val availableFiltersTemp = viewState.value.availableFilters.toMutableList()
            // Expects availableFilters to be non-empty with ALL at index 0, as built in init. On
            // an empty list this indexed access throws.
            availableFiltersTemp[0] = availableFiltersTemp[0].copy(isSelected = true)

            setState {
                copy(availableFilters = availableFiltersTemp.toList())
            }
        }

        // filterFundsByAssetClass reads availableFilters from viewState, so it sees the ALL
        // fallback set just above.
        setState {
            copy(filteredFundsList = filterFundsByAssetClass(viewState.value.mainFundsList), showFilters = false, selectedFilters = selectedFilters)
        }
    }

    /**
     * Toggles one filter chip while keeping ALL and the specific filters mutually exclusive. The
     * change lives only in availableFilters until updateAvailableFilters or removeFilter
     * re-filters the list.
     */
    private fun selectFilter(event: FundDetails.FilterSelected) {
        val availFiltersTemp = viewState.value.availableFilters.toMutableList()

        availFiltersTemp.forEachIndexed { index, it ->
            if (event.filterType.fundFilterType != FundFilterType.ALL && !event.filterType.isSelected) {
                // Selecting a specific asset class that was off turns ALL off.
                if (it.fundFilterType == FundFilterType.ALL) {
                    availFiltersTemp[index] = availFiltersTemp[index].copy(isSelected = false)
                }
            } else if (event.filterType.fundFilterType == FundFilterType.ALL) {
                // Turning ALL on clears every specific filter.
                if (!event.filterType.isSelected && it.fundFilterType != FundFilterType.ALL) {
                    availFiltersTemp[index] = availFiltersTemp[index].copy(isSelected = false)
                }
            }
            // The match is by value against the original element from the loop, so the tapped
            // filter flips even if an earlier branch rewrote its slot. For example, an unselected
            // ALL becomes selected.
            if (it == event.filterType) {
                availFiltersTemp[index] = it.copy(
                    isSelected = !event.filterType.isSelected
                )
            }
        }

        // If the toggle left nothing selected, for example after unticking the only active class,
        // ALL at index 0 is switched back on.
        val inactiveFilters = availFiltersTemp.none { it.isSelected }

        if (inactiveFilters) {
            availFiltersTemp[0] = availFiltersTemp[0].copy(isSelected = true)
        }

        setState {
            copy(availableFilters = availFiltersTemp.toList())
        }

    }

    /**
     * Keeps the funds whose asset class matches any selected non-ALL filter. With ALL alone, or
     * nothing selected, the whole list is returned. Both sides go through
     * TradeMapper.getTradesAssetClass, so a filter's assetName and a fund's assetClass are
     * compared in the same form.
     */
    private fun filterFundsByAssetClass(mainFundsList: List<FundItem>): List<FundItem> {
        val selectedFilters = viewState.value.availableFilters
            .filter { it.isSelected && it.fundFilterType != FundFilterType.ALL }

        return if (selectedFilters.isNotEmpty()) {
            mainFundsList.filter { item ->
                selectedFilters.any {
                    TradeMapper.getTradesAssetClass(it.fundFilterType.assetName) ==
                            TradeMapper.getTradesAssetClass(item.assetClass)
                }
            }
        } else mainFundsList
    }

    /**
     * Applies the estimate calculation to every item against one shared projected total. Amounts
     * that do not parse count as 0.0.
     */
    private fun updateAllEstimates(mainFundsList: List<FundItem>, totalSum: Double) {
        mainFundsList.forEach {
                updateEstimatedValues(
                    item = it,
                    currentAmount = it.tradeAmount.toDoubleOrNull() ?: 0.0,
                    totalSum = totalSum
                )
        }
    }

    /**
     * Writes one fund's projected value and its percentage share of totalSum straight onto the
     * item. Kotlin Double division by a totalSum of 0.0 gives Infinity or NaN rather than
     * throwing.
     */
    private fun updateEstimatedValues(
        item: FundItem,
        currentAmount: Double,
        totalSum: Double
    ) {
        // if neither the current holding amount nor the trade amount is more than 0.0, both estimates are 0.0
        if (item.currentHoldingAmount > 0.0 || currentAmount > 0.0) {
            when (item.tradeType) {
                TradesTypeMode.BUY -> {
                    val estimatedValue = currentAmount + item.currentHoldingAmount // a buy means add up
                    // For example, a holding of 200 plus a buy of 50 against a total of 1000 gives
                    // an estimatedValue of 250 and an estimatedHolding of 25.0.
                    item.estimatedHolding = (estimatedValue / totalSum) * 100
                    item.estimatedValue = estimatedValue
                }
                TradesTypeMode.SELL -> {
                    // For example, a holding of 200 minus a sell of 50 against a total of 950
                    // gives 150, about 15.79%. A sell larger than the holding gives a negative
                    // value.
                    val estimatedValue = item.currentHoldingAmount - currentAmount // a sell means subtraction
                    item.estimatedHolding = (estimatedValue / totalSum) * 100
                    item.estimatedValue = estimatedValue
                }

                TradesTypeMode.NONE -> {
                    item.estimatedHolding = (item.currentHoldingAmount) / totalSum * 100
                    item.estimatedValue = item.currentHoldingAmount // if its none then the estimated value equal to the current holding
                }
            }
        } else {
            item.estimatedHolding = 0.0
            item.estimatedValue = 0.0
        }
    }

    /**
     * Handles typed amounts. It picks the buy or sell path from the event's direction, falling
     * back to the fund's current direction when the event says NONE. It then recomputes totals and
     * lets validateTrade publish the list.
     */
    private fun updateData(event: FundDetails.AmountChangedEvent) {
        viewState.value.mainFundsList.find { it.id == event.tradeItemId }
            ?.let { tradeFundItem ->
                val updatedList = viewState.value.mainFundsList.toMutableList()
                val updatedListIndex = updatedList.indexOf(tradeFundItem)

                // Taken before any change. Holdings are not changed by typing an amount, so this
                // sum stays valid for the projected total.
                val currentSum = updatedList.sumOf { it.currentHoldingAmount }
                val originalTradeType = tradeFundItem.tradeType

                // For example, an event with NONE on a fund already set to BUY still goes down the
                // buy path, so editing the amount keeps the chosen direction.
                val isBuyModeAmountChanged = event.tradeType == TradesTypeMode.BUY
                        || (event.tradeType == TradesTypeMode.NONE && originalTradeType == TradesTypeMode.BUY)

                val isSellModeAmountChanged = event.tradeType == TradesTypeMode.SELL
                        || (event.tradeType == TradesTypeMode.NONE && originalTradeType == TradesTypeMode.SELL)

                // Both helpers change updatedList in place at updatedListIndex and write the
                // estimates before returning.
                if (isBuyModeAmountChanged) {
                    applyBuyAmount(
                        selectedTradeType = originalTradeType,
                        event = event,
                        mainFundsList = updatedList,
                        mainIndex = updatedListIndex,
                        currentSum = currentSum,
                    )
                } else if (isSellModeAmountChanged) {
                    applySellAmount(
                        event = event,
                        selectedTradeType = originalTradeType,
                        mainFundsList = updatedList,
                        mainIndex = updatedListIndex,
                        currentSum = currentSum,
                    )
                } else {
                    // With no direction on either side, only the amount is stored. A zero, empty
                    // or non-numeric amount clears the item's error, while a non-zero one leaves
                    // any existing error in place.
                    if ((event.amount?.toDoubleOrNull() ?: 0.0) == 0.0) {
                        updatedList[updatedListIndex] = updatedList[updatedListIndex].copy(
                            tradeError = TradeError.NO_ERROR
                        )
                    }
                    // A null amount falls back to the default amount text.
                    updatedList[updatedListIndex] = updatedList[updatedListIndex].copy(
                        tradeAmount = event.amount ?: StringDecoder.decode("Y5voq")
                    )
                }

                val buyTotal = updatedList
                    .filter { it.tradeType == TradesTypeMode.BUY }
                    .sumOf {
                        it.tradeAmount.toDoubleOrNull() ?: 0.0
                    }
                val sellTotal = updatedList
                    .filter { it.tradeType == TradesTypeMode.SELL }
                    .sumOf {
                        it.tradeAmount.toDoubleOrNull() ?: 0.0
                    }

                // The totals are taken after the helpers ran, so they include the amount just
                // typed.
                validateTrade(
                    mainFundsList = updatedList,
                    mainIndex = updatedListIndex,
                    buySum = buyTotal,
                    sellSum = sellTotal
                )
            } ?: throw NoSuchElementException(StringDecoder.decode("Y5vo3"))
    }

    /**
     * Sets the fund to BUY and checks total buys against availableToInvest. It updates the
     * screen-level buy error and sell-limit flag, then refreshes the estimates. The amount is
     * stored only when the fund was already BUY and the event carries one; otherwise only the
     * direction changes and the old amount stays.
     */
    private fun applyBuyAmount(
        selectedTradeType: TradesTypeMode,
        event: FundDetails.AmountChangedEvent,
        mainFundsList: MutableList<FundItem>,
        mainIndex: Int,
        currentSum: Double,
    ) {
        if (selectedTradeType == TradesTypeMode.BUY
            && event.amount != null
        ) {
            mainFundsList[mainIndex] = mainFundsList[mainIndex].copy(
                tradeType = TradesTypeMode.BUY,
                tradeAmount = event.amount!!,
                tradeError = TradeError.NO_ERROR
            )
        } else {
            mainFundsList[mainIndex] = mainFundsList[mainIndex].copy(
                tradeType = TradesTypeMode.BUY,
                tradeError = TradeError.NO_ERROR
            )
        }

        // Includes every fund set to BUY, so one fund can push the group over the limit. For
        // example, available 100 with buys of 60 and 50 gives 110, which exceeds it.
        val itemsBuyTotal = mainFundsList
            .filter { it.tradeType == TradesTypeMode.BUY }
            .sumOf {
                it.tradeAmount.toDoubleOrNull() ?: 0.0
            }

        // Only the fund being edited gets IS_TRADE_AMOUNT_ERROR, even when other buys make up most
        // of the total.
        if (viewState.value.availableToInvest < itemsBuyTotal) {
            mainFundsList[mainIndex] = mainFundsList[mainIndex].copy(
                tradeError = TradeError.IS_TRADE_AMOUNT_ERROR
            )
            setState {
                copy(
                    tradeError = TradeError.IS_AVAILABLE_TO_INVEST_BELOW_ZERO
                )
            }
        } else {
            mainFundsList[mainIndex] = mainFundsList[mainIndex].copy(
                tradeError = TradeError.NO_ERROR
            )
            setState {
                copy(
                    tradeError = TradeError.NO_ERROR
                )
            }
        }

        // Combines per-item flags with the screen's current tradeError, so the value from the
        // branch above carries through.
        val errorAvailableToInvestStillExists = mainFundsList.any {
            it.tradeError == TradeError.IS_AVAILABLE_TO_INVEST_BELOW_ZERO
        } || viewState.value.tradeError == TradeError.IS_AVAILABLE_TO_INVEST_BELOW_ZERO

        setState {
            copy(
                tradeError = if (errorAvailableToInvestStillExists) {
                    TradeError.IS_AVAILABLE_TO_INVEST_BELOW_ZERO
                } else {
                    TradeError.NO_ERROR
                }
            )
        }

        // The OR with the current flag means a buy edit never clears isSellMoreDisallowed. Only
        // sell edits, reset, resetAll and sellAllHolding can lower it.
        val errorCannotSellMoreStillExists = mainFundsList.any {
            it.tradeError == TradeError.CANNOT_SELL_MORE
        } || viewState.value.isSellMoreDisallowed

        setState {
            copy(
                isSellMoreDisallowed = errorCannotSellMoreStillExists,
            )
        }


        val itemsSellTotal = mainFundsList
            .filter { it.tradeType == TradesTypeMode.SELL }
            .sumOf {
                it.tradeAmount.toDoubleOrNull() ?: 0.0
            }

        // Sells are summed after the direction switch. A fund that just changed from SELL to BUY
        // now counts as a buy with its old amount.
        val totalCurrentHoldingAmount = currentSum + itemsBuyTotal - itemsSellTotal

        updateAllEstimates(mainFundsList, totalCurrentHoldingAmount)
    }

    /**
     * Sets the fund to SELL and checks the typed amount against that fund's current holding. It
     * updates the sell-limit and buy-error flags and refreshes the estimates. As with buys, the
     * amount is stored only when the fund was already SELL and the event carries one.
     */
    private fun applySellAmount(
        event: FundDetails.AmountChangedEvent,
        selectedTradeType: TradesTypeMode,
        mainFundsList: MutableList<FundItem>,
        mainIndex: Int,
        currentSum: Double,
    ) {

        // The limit check uses the event's amount, not the stored one. A null or non-numeric
        // amount counts as 0.0 and always passes.
        val selldLmt = event.amount?.toDoubleOrNull() ?: 0.0
        var isSellMoreDisallowedFinal = false

        if (selectedTradeType == TradesTypeMode.SELL
            && event.amount != null
        ) {
            mainFundsList[mainIndex] = mainFundsList[mainIndex].copy(
                tradeType = TradesTypeMode.SELL,
                tradeAmount = event.amount!!,
                tradeError = TradeError.NO_ERROR
            )
        } else {
            mainFundsList[mainIndex] = mainFundsList[mainIndex].copy(
                tradeType = TradesTypeMode.SELL,
                tradeError = TradeError.NO_ERROR
            )
        }

        // Finds the fund again in the published list to read its currentHoldingAmount. Edits go to
        // mainFundsList at mainIndex, which refers to the same fund.
        viewState.value.mainFundsList.forEach {
            if (it.id == event.tradeItemId) {
                // For example, a holding of 500 with "600" typed gives CANNOT_SELL_MORE. "500"
                // passes, because equal to the holding is allowed.
                if (selldLmt > it.currentHoldingAmount) {
                    mainFundsList[mainIndex] = mainFundsList[mainIndex].copy(
                        tradeError = TradeError.CANNOT_SELL_MORE
                    )
                    isSellMoreDisallowedFinal  = true
                    setState {
                        copy(
                            isSellMoreDisallowed = isSellMoreDisallowedFinal
                        )
                    }
                } else {
                    mainFundsList[mainIndex] = mainFundsList[mainIndex].copy(
                        tradeError = TradeError.NO_ERROR
                    )
                    // Clearing this fund's error keeps the flag true if any other fund is still
                    // over its holding.
                    isSellMoreDisallowedFinal = mainFundsList.any { it.tradeError == TradeError.CANNOT_SELL_MORE }
                    setState {
                        copy(
                            isSellMoreDisallowed = isSellMoreDisallowedFinal
                        )
                    }
                }

                // A sell does not change the buy total, so the buy error is only carried forward
                // here, never raised.
                val errorAvailableToInvestExists = mainFundsList.any {
                    it.tradeError == TradeError.IS_AVAILABLE_TO_INVEST_BELOW_ZERO
                } || viewState.value.tradeError == TradeError.IS_AVAILABLE_TO_INVEST_BELOW_ZERO


                setState {
                    copy(
                        tradeError = if (errorAvailableToInvestExists) {
                            TradeError.IS_AVAILABLE_TO_INVEST_BELOW_ZERO
                        } else {
                            TradeError.NO_ERROR
                        }
                    )
                }

                val itemsBuyTotal = mainFundsList
                    .filter { it.tradeType == TradesTypeMode.BUY }
                    .sumOf {
                        it.tradeAmount.toDoubleOrNull() ?: 0.0
                    }
                val itemsSellTotal = mainFundsList
                    .filter { it.tradeType == TradesTypeMode.SELL }
                    .sumOf {
                        it.tradeAmount.toDoubleOrNull() ?: 0.0
                    }

                val totalCurrentHoldingAmount = currentSum + itemsBuyTotal - itemsSellTotal
                updateAllEstimates(mainFundsList, totalCurrentHoldingAmount)

                // Returns after the first fund with the matching id. Reaching the throw means the
                // id is not in the published list.
                return
            }
        }
        throw NoSuchElementException(StringDecoder.decode("Y5voG"))
    }

    /**
     * Decides whether the draft can be submitted and publishes the list and totals. The local flag
     * means "blocked", and the state receives its negation, so state showSubmitError is true only
     * when submission is allowed.
     */
    private fun validateTrade(
        mainFundsList: MutableList<FundItem>,
        mainIndex: Int,
        buySum: Double,
        sellSum: Double,
    ) {
        // stays true unless the current trades are valid for submission
        var showSubmitError = true

        val tradeAmount = mainFundsList[mainIndex].tradeAmount.toDoubleOrNull() ?: 0.0

        // A positive amount on a fund with no direction blocks submission. For example, "40" typed
        // before choosing buy or sell.
        if (tradeAmount > 0.0 && mainFundsList[mainIndex].tradeType == TradesTypeMode.NONE) {
            showSubmitError = true
        } else if (mainFundsList.any { (it.tradeAmount.toDoubleOrNull() ?: 0.0) != 0.0 }) {
            // Submission is allowed only if some amount is non-zero, no item has an error, the
            // screen has no error, and at least one fund has a direction. For example, a single
            // BUY of "40" within the available cash passes.
            if (mainFundsList.all {
                    it.tradeError == TradeError.NO_ERROR
                } &&
                viewState.value.tradeError == TradeError.NO_ERROR
            ) {
                if (mainFundsList.any {
                        it.tradeType != TradesTypeMode.NONE
                    }) {
                    showSubmitError = false
                }
            }
        }

        setState {
            copy(
                mainFundsList = mainFundsList.toList(),
                filteredFundsList = filterFundsByAssetClass(mainFundsList),
                buyTotal = buySum,
                sellTotal = sellSum,
                showSubmitError = !showSubmitError
            )
        }
    }

    /**
     * Returns false only when some amount is non-zero, no fund is over its holding, the screen
     * tradeError is NO_ERROR, and some fund has a direction. Callers store the negation in
     * showSubmitError.
     */
    private fun canSubmitTrades(fundsList: List<FundItem>): Boolean {
        // An all-zero draft, with every amount empty, zero or non-numeric, counts as not
        // submittable.
        if (!fundsList.any { (it.tradeAmount.toDoubleOrNull() ?: 0.0) != 0.0 }) {
            return true
        }
        // Any fund selling more than it holds blocks submission, whatever the other funds do.
        if (fundsList.any { it.tradeError == TradeError.CANNOT_SELL_MORE }) {
            return true
        }
        // For example, one SELL of "100" within its holding and no screen error returns false, so
        // showSubmitError becomes true.
        return !(viewState.value.tradeError == TradeError.NO_ERROR &&
                fundsList.any { it.tradeType != TradesTypeMode.NONE })
    }

}
