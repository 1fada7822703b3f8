/*
 * Drives the investments portfolio screen. It loads fund positions and performance history from
 * InvestmentRepository and keeps them, together with filter, dialog and selection flags, in one
 * PortfolioState. It also turns UI events into state changes or one-shot HomeEffect values.
 * handleEvents sends each PortfolioEvent to a private handler, and the loaders run in
 * viewModelScope with their work wrapped in isLoading. A quick time filter becomes a start date
 * through getStartDateForFilter, and that date feeds the history requests. Asset-class chips are
 * edited by toggleFundFilter and only take effect when applyFilters copies the matching subset of
 * positionsList or performanceList into the filtered list for the current header.
 */
package ui.investments2

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import ixvora.n739h8.nZDmA2.hFsRY6.date.DateHelper
import app.finance.data.network.api.model.Fund
import app.data.remote.api.investment.model.trade.FundAllocation
import app.finance.data.network.api.model.PortfolioSummary
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult as ConfirmResult
import com.app.mobile.shared.result.providers.AnalyticsTracker
import com.example.app.data.result.invest.FundAccountInfo
import app.investment.InvestmentRepository
import app.main.AccountTypes
import app.format.DateFormatHelper
import app.ui.contract.BaseViewModel
import ui.investments.FundFilterOption
import ui.investments2.AccountModels.*
import kotlinx.coroutines.launch
import runtime.strings.StringDecoder

/**
 * State changes only through setState copies of PortfolioState, and one-shot navigation goes out
 * through setEffect, so every handler below is a read-modify-write on viewState.value.
 */
class PortfolioViewModel(
    private val investmentsUseCase: InvestmentRepository,
    private val timeRepository: DateHelper,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle
) : BaseViewModel<PortfolioEvent, PortfolioState, HomeEffect>(analytics, savedStateHandle) {

    init {
        // The startup load runs only while availableFundFilters is empty, so a state that already
        // has fund filters is not fetched again.
        if (viewState.value.availableFundFilters.isEmpty()) {
            // Time filters are set synchronously before the coroutine starts, because
            // loadPortfolioData reads selectedQuickTimeFilter to pick its start date.
            initQuickTimeFilters()
            viewModelScope.launch {
                loadPortfolioData()
                val screenName = AccountTypes.ScreenName.PORTFOLIO.screenName
                // Runs after loadPortfolioData returns, whether or not the fund requests
                // succeeded.
                investmentsUseCase.trackQualtricsSurvey(screenName)
            }
        }
    }

    /**
     * Fetches the end balance first, then closed funds, then available funds, and merges the two
     * fund lists into the positions list and the fund filter options.
     */
    private suspend fun loadPortfolioData() {
        setState { copy(isLoading = true) }

        // Falls back to ONE_YEAR when no time filter is selected, so a start date always exists.
        val startDate = getStartDateForFilter(
            viewState.value.selectedQuickTimeFilter ?: AccountTypes.QuickTimeFilter.ONE_YEAR
        )
        val performanceResult = investmentsUseCase.getPortfolioPerformance(startDate)
        if (performanceResult is ConfirmResult.Success) {
            // A null endBalance becomes 0.0. A failed performance call leaves the previous
            // positionsEndBalance in place and does not set isError.
            setState { copy(positionsEndBalance = performanceResult.data.endBalance ?: 0.0) }
        }

        val availableFunds = mutableListOf<Fund>()

        // Closed funds are added first, so they come before available funds in the merged list;
        // any non-success result here is ignored.
        when (val closedFundsResult = investmentsUseCase.getClosedForInvestmentFunds()) {
            is ConfirmResult.Success -> {
                availableFunds.addAll(closedFundsResult.data)
            }
            else -> {}
        }

        // Only an error from the available-funds call sets isError. Any other non-success result
        // changes nothing, and in every case isLoading is cleared at the end.
        when (val fundsResult = investmentsUseCase.getAvailableFunds()) {
            is ConfirmResult.ErrorResult -> {
                setState { copy(isError = true) }
            }
            is ConfirmResult.Success -> {
                availableFunds.addAll(fundsResult.data.funds ?: emptyList())

                // Only funds whose latest closing value is positive are shown
                val positiveFunds = availableFunds.filter { fund ->
                    val currentValue = fund.fundDetails?.getOrNull(0)?.closingValue ?: 0.0
                    currentValue > 0.0
                }

                // Both the full and the filtered list get the same positions, so the screen starts
                // unfiltered, which matches the ALL option being selected.
                val positions = PortfolioPerformanceMapper.mapToPositionsFunds(positiveFunds)
                setState {
                    copy(
                        filteredPositionsList = positions,
                        positionsList = positions
                    )
                }

                if (positiveFunds.isNotEmpty()) {
                    // ALL is always put at index 0 and marked selected, followed by one unselected
                    // option per type the repository reports; toggleFundFilter and applyFilters
                    // depend on that order. With no positive funds, availableFundFilters keeps its
                    // previous value.
                    val fundFilters = mutableListOf(FundFilterOption(AccountTypes.FundFilterType.ALL, true))
                    fundFilters.addAll(
                        investmentsUseCase.getAvailableFiltersFromFunds(positiveFunds)
                            .map { FundFilterOption(it, false) }
                    )
                    setState { copy(availableFundFilters = fundFilters) }
                }
            }
            else -> {}
        }

        setState { copy(isLoading = false) }
    }

    /**
     * The details view starts on the screen's current period, because selectedQuickTimeFilter is
     * read from the state being copied.
     */
    private fun onItemSelected(event: PortfolioEvent.AccountSelected) {
        setState {
            copy(
                selectedItem = event.positionItemUI,
                fundDetailsSelectedQuickTimeFilter = selectedQuickTimeFilter
            )
        }
    }

    /**
     * event.filterType is the option as the user saw it, so its isSelected is the value before the
     * tap. Example: [ALL on, A, B] with A tapped gives [ALL, A on, B], because selecting a
     * specific type turns ALL off. Tapping A again turns it off, leaves nothing selected, and ALL
     * comes back on. Selecting ALL turns every other option off.
     */
    private fun toggleFundFilter(event: PortfolioEvent.FilterToggled) {
        val updatedFilters = viewState.value.availableFundFilters.toMutableList()

        updatedFilters.forEachIndexed { index, filter ->
            if (event.filterType.fundFilterType == AccountTypes.FundFilterType.ALL || event.filterType.isSelected) {
                if (event.filterType.fundFilterType == AccountTypes.FundFilterType.ALL && !event.filterType.isSelected && filter.fundFilterType != AccountTypes.FundFilterType.ALL) {
                    updatedFilters[index] = updatedFilters[index].copy(isSelected = false)
                }
            } else {
                if (filter.fundFilterType == AccountTypes.FundFilterType.ALL) {
                    updatedFilters[index] = updatedFilters[index].copy(isSelected = false)
                }
            }

            // Equality covers both the type and the flag, so only the entry whose current state
            // matches the tapped option is flipped.
            if (filter == event.filterType) {
                updatedFilters[index] = filter.copy(isSelected = !event.filterType.isSelected)
            }
        }

        val isNoFilterSelected = updatedFilters.none { it.isSelected }

        // Fall back to the first ("All") filter when nothing is selected
        if (isNoFilterSelected) {
            updatedFilters[0] = updatedFilters[0].copy(isSelected = true)
        }

        setState { copy(availableFundFilters = updatedFilters.toList()) }
    }

    /**
     * selectedFilters never contains ALL, so when only ALL is selected this list is empty. The
     * filter calls below then give empty lists, which the block at the end replaces with the full
     * list.
     */
    private fun applyFilters() {
        val selectedFilters = viewState.value.availableFundFilters
            .filter { it.isSelected && it.fundFilterType != AccountTypes.FundFilterType.ALL }

        // Only the list shown under the current header is refiltered; the other filtered list
        // keeps its last value.
        if (viewState.value.selectedHeaderLabel == HeaderLabel.POSITIONS) {
            val filteredPositions = viewState.value.positionsList.filter { positionItem ->
                selectedFilters.any { filter ->
                    PortfolioPerformanceMapper.getTradesAssetClass(filter.fundFilterType.assetName) ==
                            PortfolioPerformanceMapper.getTradesAssetClass(positionItem.assetClass)
                }
            }
            setState { copy(filteredPositionsList = filteredPositions) }
        } else {
            val filteredPerformance = viewState.value.performanceList.filter { positionItem ->
                selectedFilters.any { filter ->
                    PortfolioPerformanceMapper.getTradesAssetClass(filter.fundFilterType.assetName) ==
                            PortfolioPerformanceMapper.getTradesAssetClass(positionItem.assetClass)
                }
            }
            setState { copy(filteredPerformanceList = filteredPerformance) }
        }

        // Chips shown on screen come from this list, so it is empty when only ALL is in effect.
        setState { copy(selectedFundFilters = selectedFilters) }

        // An empty selection means "show everything". ALL is selected again and the header's full
        // list is copied back into its filtered list.
        if (selectedFilters.isEmpty()) {
            val updatedFilters = viewState.value.availableFundFilters.toMutableList()
            // "All" sits at index 0 once loadPortfolioData has found positive funds; without any,
            // the list stays empty.
            if (updatedFilters.isNotEmpty()) updatedFilters[0] = updatedFilters[0].copy(isSelected = true)

            setState { copy(availableFundFilters = updatedFilters.toList()) }

            if (viewState.value.selectedHeaderLabel == HeaderLabel.POSITIONS) {
                setState { copy(filteredPositionsList = viewState.value.positionsList.toList()) }
            } else {
                setState { copy(filteredPerformanceList = viewState.value.performanceList.toList()) }
            }
        }
    }

    /**
     * Removes a chip from the applied bar. Because applyFilters rebuilds selectedFundFilters from
     * availableFundFilters, the unchecked flag set here is what counts. Removing the last chip
     * makes applyFilters select ALL again.
     */
    private fun removeFundFilter(event: PortfolioEvent.FilterRemoved) {
        val updatedSelectedFilters = viewState.value.selectedFundFilters.toMutableList()
        // remove compares by equality, so only a chip equal to one in selectedFundFilters is
        // removed.
        updatedSelectedFilters.remove(event.filterType)

        val updatedAvailableFilters = viewState.value.availableFundFilters.toMutableList()
        // Matched by type, as the chip's isSelected may differ from the list's after the filter
        // sheet was changed and closed without applying.
        val filterIndex = updatedAvailableFilters.indexOfFirst { it.fundFilterType == event.filterType.fundFilterType }
        updatedAvailableFilters[filterIndex] = updatedAvailableFilters[filterIndex].copy(isSelected = false)

        setState {
            copy(
                selectedFundFilters = updatedSelectedFilters,
                availableFundFilters = updatedAvailableFilters
            )
        }

        applyFilters()
    }

    /**
     * Changes the screen's period and reloads performance for it. loadPerformanceData resets
     * filteredPerformanceList to the full list and applyFilters is not called here.
     */
    private fun onDetailFilterChanged(event: PortfolioEvent.DetailFilterSelected) {
        setState { copy(selectedQuickTimeFilter = event.selectedFilter) }

        viewModelScope.launch {
            val startDate = getStartDateForFilter(event.selectedFilter)
            loadPerformanceData(startDate)
        }
    }

    /**
     * The details period from the event is stored first, then read back inside the coroutine to
     * build the start date for loadFundDetailsHistory.
     */
    private fun loadFundDetails(event: PortfolioEvent.FundDetailsRequested) {
        setState { copy(fundDetailsSelectedQuickTimeFilter = event.fundDetailSelectedFilter) }

        viewModelScope.launch {
            val startDate = getStartDateForFilter(viewState.value.fundDetailsSelectedQuickTimeFilter!!)
            loadFundDetailsHistory(startDate)
        }
    }

    /**
     * The screen and the fund details share the same five periods, and both start at ONE_YEAR.
     */
    private fun initQuickTimeFilters() {
        val timeFilters = listOf(
            AccountTypes.QuickTimeFilter.ONE_YEAR,
            AccountTypes.QuickTimeFilter.THREE_YEARS,
            AccountTypes.QuickTimeFilter.FIVE_YEARS,
            AccountTypes.QuickTimeFilter.TEN_YEARS,
            AccountTypes.QuickTimeFilter.MAX
        )

        setState {
            copy(
                quickTimeFilters = timeFilters,
                selectedQuickTimeFilter = AccountTypes.QuickTimeFilter.ONE_YEAR,
                fundDetailsQuickTimeFilters = timeFilters,
                fundDetailsSelectedQuickTimeFilter = AccountTypes.QuickTimeFilter.ONE_YEAR
            )
        }
    }

    /**
     * Year-based periods ask DateHelper for the date that many years back; for example,
     * THREE_YEARS gives getDateYearsBefore(3). MAX and the else branch return constant strings
     * built with StringDecoder instead of a relative date. The result is passed unchanged as
     * startDate to the repository.
     */
    private fun getStartDateForFilter(filter: AccountTypes.QuickTimeFilter): String {
        return when (filter) {
            AccountTypes.QuickTimeFilter.ONE_YEAR ->
                timeRepository.getDateYearsBefore(1)
            AccountTypes.QuickTimeFilter.THREE_YEARS ->
                timeRepository.getDateYearsBefore(3)
            AccountTypes.QuickTimeFilter.FIVE_YEARS ->
                timeRepository.getDateYearsBefore(5)
            AccountTypes.QuickTimeFilter.TEN_YEARS ->
                timeRepository.getDateYearsBefore(10)
            AccountTypes.QuickTimeFilter.MAX -> DateFormatHelper.getDateWithFormat(
                StringDecoder.decode("Y5T0x"),
                StringDecoder.decode("Y5T0O")
            )
            else -> StringDecoder.decode("Y5T0W")
        }
    }

    /**
     * Works in two phases: the history call for startDate fills the summary figures and the
     * historical allocations, then the merged fund list is mapped against those allocations into
     * performanceList.
     */
    private suspend fun loadPerformanceData(startDate: String) {
        setState { copy(isLoading = true) }

        val combinedHistoricalFunds = mutableListOf<FundAllocation>()

        // On an error, the allocation list stays empty, but the second phase still runs and maps
        // funds with no history.
        when (val fundsResult = investmentsUseCase.getInvestmentHistory(startDate)) {
            is ConfirmResult.ErrorResult -> {
                setState { copy(isError = true) }
            }
            is ConfirmResult.Success -> {
                fundsResult.data.historicalFunds?.let { funds ->
                    combinedHistoricalFunds.addAll(funds)
                }

                setState {
                    copy(
                        performanceEndingBalance = fundsResult.data.endingBalance,
                        performanceTotalNetVariation = fundsResult.data.otherGains,
                        performanceTotalPercentageVariation = fundsResult.data.returnValue?.times(100),
                        costBasisAverage = fundsResult.data.averageCostBasis,
                        beginningBalance = fundsResult.data.beginningBalance ?: 0.0,
                        totalGainLossAmount = calculateTotalGains(fundsResult.data),
                        tradesAmount = fundsResult.data.trades ?: 0.0,
                        dividendsAmount = fundsResult.data.dividends
                    )
                }
            }
            else -> {}
        }

        val availableFunds = mutableListOf<Fund>()
        setState { copy(isLoading = true) }

        when (val closedFundsResult = investmentsUseCase.getClosedForInvestmentFunds()) {
            is ConfirmResult.Success -> {
                availableFunds.addAll(closedFundsResult.data)
            }
            else -> {}
        }

        when (val fundsResult = investmentsUseCase.getAvailableFunds()) {
            is ConfirmResult.ErrorResult -> {
                setState { copy(isError = true) }
            }
            is ConfirmResult.Success -> {
                fundsResult.data.funds?.let { funds ->
                    availableFunds.addAll(funds)
                }

                // The same positive-closing-value rule as the positions list, so both headers list
                // the same funds.
                val positiveFunds = availableFunds.filter { fund ->
                    val currentValue = fund.fundDetails?.getOrNull(0)?.closingValue ?: 0.0
                    currentValue > 0.0
                }

                val performancePositions = PortfolioPerformanceMapper.mapToPortfolioPerformanceFunds(
                    funds = positiveFunds,
                    historicalInfoList = combinedHistoricalFunds,
                    selectedFilter = viewState.value.selectedQuickTimeFilter!!
                )

                setState {
                    copy(
                        filteredPerformanceList = performancePositions,
                        performanceList = performancePositions
                    )
                }
            }
            else -> {}
        }

        setState { copy(isLoading = false) }
    }

    /**
     * Uses the same request order as loadPerformanceData but only refreshes the selected item, not
     * the summary figures. It maps all merged funds without the positive-value filter.
     */
    private suspend fun loadFundDetailsHistory(startDate: String) {
        setState { copy(isLoading = true) }

        val combinedHistoricalFunds = mutableListOf<FundAllocation>()

        when (val fundsResult = investmentsUseCase.getInvestmentHistory(startDate)) {
            is ConfirmResult.ErrorResult -> {
                setState { copy(isError = true) }
            }
            is ConfirmResult.Success -> {
                fundsResult.data.historicalFunds?.let { funds ->
                    combinedHistoricalFunds.addAll(funds)
                }
            }
            else -> {}
        }

        val availableFunds = mutableListOf<Fund>()

        when (val closedFundsResult = investmentsUseCase.getClosedForInvestmentFunds()) {
            is ConfirmResult.Success -> {
                availableFunds.addAll(closedFundsResult.data)
            }
            else -> {}
        }

        when (val fundsResult = investmentsUseCase.getAvailableFunds()) {
            is ConfirmResult.ErrorResult -> {
                setState { copy(isError = true) }
            }
            is ConfirmResult.Success -> {
                fundsResult.data.funds?.let { funds ->
                    availableFunds.addAll(funds)
                }

                val performancePositions = PortfolioPerformanceMapper.mapToPortfolioPerformanceFunds(
                    funds = availableFunds,
                    historicalInfoList = combinedHistoricalFunds,
                    selectedFilter = viewState.value.fundDetailsSelectedQuickTimeFilter!!
                )

                // Null when no mapped position matches the selected item's fundId, including when
                // the details were closed meanwhile; the details then stay closed.
                val selectedFund = performancePositions.firstOrNull { fund ->
                    fund.fundId == viewState.value.selectedItem?.fundId
                }
                setState { copy(selectedItem = selectedFund) }
            }
            else -> {}
        }

        setState { copy(isLoading = false) }
    }

    /**
     * Nulls count as zero. Example: otherGains 100.0, trades null and dividends 25.5 give 125.5.
     */
    private fun calculateTotalGains(data: PortfolioSummary): Double {
        return (data.otherGains ?: 0.0) + (data.trades ?: 0.0) + (data.dividends ?: 0.0)
    }

    // === Performance Mode ===

    private fun refreshPerformance() {
        viewModelScope.launch {
            val startDate = getStartDateForFilter(viewState.value.selectedQuickTimeFilter!!)
            loadPerformanceData(startDate)
            // applyFilters runs after the load finishes in the same coroutine, so the current chip
            // selection is applied to the newly loaded performanceList.
            applyFilters()
        }
    }

    // === Common ===

    private fun openFundResearch(event: PortfolioEvent.ResearchClicked) {
        // A missing research URL is replaced by a constant string, so an OpenUrlEffect is always
        // emitted.
        val url = event.portfolioItemUI.fundResearchURL ?: StringDecoder.decode("Y5T0H")

        setEffect { HomeEffect.PortfolioEffects.OpenUrlEffect(url) }
        // Clearing selectedItem after the effect closes the fund details.
        setState { copy(selectedItem = null) }
    }

    private fun openFundProspectus(event: PortfolioEvent.ProspectusClicked) {
        val url = event.portfolioItemUI.fundProspectusURL ?: StringDecoder.decode("Y5T0C")

        setEffect { HomeEffect.PortfolioEffects.OpenUrlEffect(url) }
        setState { copy(selectedItem = null) }
    }

    private fun onHeaderLabelSelected(event: PortfolioEvent.HeaderSelected) {
        setState { copy(selectedHeaderLabel = event.headerLabel) }

        // Switching to PERFORMANCE always refetches from the repository, while POSITIONS only
        // refilters the list already in memory.
        if (viewState.value.selectedHeaderLabel == HeaderLabel.PERFORMANCE) {
            refreshPerformance()
        } else {
            applyFilters()
        }
    }

    private fun openFundEducationCenter() {
        // The URL comes from the repository, and opening it also closes the directions dialog.
        val url = investmentsUseCase.getInvestmentEducationCenterUrl()

        setEffect { HomeEffect.PortfolioEffects.OpenUrlEffect(url) }
        setState { copy(isOpenDialogDirections = false) }
    }

    private fun resetTradeFromInvestments() {
        // The repository's trade flag is reset before ResetEffect is sent, and the selection is
        // then cleared.
        investmentsUseCase.setTradeFromInvestments(false)

        setEffect { HomeEffect.PortfolioEffects.ResetEffect }
        setState { copy(selectedItem = null) }
    }

    private fun openTransactionHistory() {
        // Fund id, symbol and account name are read from selectedItem before it is cleared below,
        // and each missing value gets the same constant fallback. The repository keeps them for
        // the transaction history screen opened by the effect.
        val fallback = StringDecoder.decode("Y5T0D")
        investmentsUseCase.setFundTransactionHistoryData(FundAccountInfo(
            viewState.value.selectedItem?.fundId ?: fallback,
            viewState.value.selectedItem?.nasdaqSymbol ?: fallback,
            viewState.value.selectedItem?.accountName ?: fallback,
            false
        ))

        setEffect { HomeEffect.PortfolioEffects.OpenTransactionHistoryEffect }

        setState { copy(selectedItem = null) }
    }

    private fun clearCachedData() {
        // After the repository drops its cached portfolio data, NoEffect is sent.
        investmentsUseCase.clearCachedDataFromPortfolio()
        setEffect { HomeEffect.PortfolioEffects.NoEffect }
    }

    /**
     * Dialog and spinner events only flip one state flag inline, while the other events go to the
     * private handlers above.
     */
    override fun handleEvents(event: PortfolioEvent) {
        when(event) {
            is PortfolioEvent.FilterToggled -> toggleFundFilter(event)
            PortfolioEvent.ApplyFiltersRequested -> applyFilters()
            is PortfolioEvent.FilterRemoved -> removeFundFilter(event)
            is PortfolioEvent.DetailFilterSelected -> onDetailFilterChanged(event)
            is PortfolioEvent.FundDetailsRequested -> loadFundDetails(event)
            is PortfolioEvent.AccountSelected -> onItemSelected(event)
            PortfolioEvent.ShowUrlDialog -> { setState { copy(isOpenDialogUrl = true) } }
            PortfolioEvent.HideDialog -> { setState { copy(isOpenDialogUrl = false) } }
            PortfolioEvent.ClearPositionSelection -> { setState { copy(selectedItem = null) } }
            is PortfolioEvent.ProspectusClicked -> openFundProspectus(event)
            is PortfolioEvent.ResearchClicked -> openFundResearch(event)
            is PortfolioEvent.HeaderSelected -> onHeaderLabelSelected(event)
            PortfolioEvent.EducationCenterClicked -> openFundEducationCenter()
            PortfolioEvent.TradeClicked -> resetTradeFromInvestments()
            PortfolioEvent.TransactionHistoryClicked -> openTransactionHistory()
            PortfolioEvent.ShowDirectionsDialog -> { setState { copy(isOpenDialogDirections = true) } }
            PortfolioEvent.HideDirectionsDialog -> { setState { copy(isOpenDialogDirections = false) } }
            PortfolioEvent.ShowSpinner -> { setState { copy(showSpinner = true) } }
            PortfolioEvent.HideSpinner -> { setState { copy(showSpinner = false) } }
            PortfolioEvent.ClearCache -> { clearCachedData() }
        }
    }

    override fun setInitialState(): PortfolioState {
        // POSITIONS is listed first and is also the selected header, so the screen opens on
        // positions.
        val headerLabels = listOf(HeaderLabel.POSITIONS, HeaderLabel.PERFORMANCE)
        // Arguments are positional, so their order must follow the PortfolioState constructor. The
        // empty lists include availableFundFilters, which the init block checks before loading.
        return PortfolioState(
            false, false, headerLabels, HeaderLabel.POSITIONS, false, false, null, null, null, null, 0.0,
            null, null, null, null, 0.0, 0.0, false, emptyList(), emptyList(), emptyList(), null, emptyList(),
            emptyList(), emptyList(), emptyList(), null, emptyList(), null
        )
    }

    companion object {
        private val MAX_DATE = StringDecoder.decode("Y5T2")
    }
}
