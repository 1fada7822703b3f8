/*
 * Drives the transaction history screen for one fund. Init seeds four time filters and launches a
 * first load, and each filter event launches another load. Each load copies the fund's identity
 * fields from the repository's cached history data into state, fetches trades from the chosen
 * start date, maps them for display and clears the loading flag. Sorting never fetches again; it
 * reverses the list already in state, and isSortedDescending decides when the reversal applies.
 * Clear-cache events go to the repository and answer with a one-shot effect.
 */
package app.ui.ledger

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import ixvora.n739h8.nZDmA2.hFsRY6.date.DateHelper
import app.finance.data.network.api.model.ShareTransaction
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult.ApiFailure
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult.ApiSuccess
import com.app.mobile.shared.result.providers.AnalyticsTracker
import app.investment.InvestmentRepository
import com.example.app.main.BillingModels.QuickTimeFilter
import app.ui.contract.BaseViewModel
import app.ui.ledger.TransactionData2.Effect
import app.ui.ledger.TransactionData2.TransactionsEvent as Event
import app.ui.ledger.TransactionData2.TransactionsState as SettingsState
import runtime.strings.StringDecoder
import kotlinx.coroutines.launch

/**
 * Receives the date helper and repository directly; analytics and saved state pass straight to
 * BaseViewModel.
 */
class TransactionHistoryViewModel(
    private val timeRepository: DateHelper,
    private val investmentsUseCase: InvestmentRepository,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle
) : BaseViewModel<Event, SettingsState, Effect>(
    analytics = analytics,
    savedStateHandle = savedStateHandle
) {

    init {
        // Runs before the launch so the first load sees ONE_YEAR selected; the ONE_YEAR elvis
        // below also covers a null selection.
        initQuickTimeFilters()

        viewModelScope.launch {
            loadTransactionHistory(
                startDateFromFilter = startDateForFilter(
                    viewState.value.selectedQuickTimeFilter ?: QuickTimeFilter.ONE_YEAR
                ),
                isSortedDescending = viewState.value.isSortedDescending
            )
        }
    }

    /**
     * Starting state has no loading, no error, zero amounts, empty lists and no selected filter;
     * the first load replaces the decoded identity fields.
     */
    override fun setInitialState(): SettingsState {
        return SettingsState(
            isPageLoading = false,
            hasError = false,
            fundId = StringDecoder.decode("Y5RYu"),
            isSortedDescending = false,
            nasdaqSymbol = StringDecoder.decode("Y5RYB"),
            accountName = StringDecoder.decode("Y5RYn"),
            userCurrentAmount = 0.0,
            costBasis = 0.0,
            totalReturn = 0.0,
            quickTimeFilters = listOf(),
            selectedQuickTimeFilter = null,
            transactionsHistoryList = listOf(),
            isFromSetTarget = false
        )
    }

    override fun handleEvents(event: Event) {
        when (event) {
            Event.ClearCache -> {
                // Only the repository cache is cleared; the list already in state stays until the
                // next load, and the effect tells the screen the clearing finished.
                investmentsUseCase.clearCachedDataFromFundTransactionHistory()
                setEffect { Effect.Effects.ClearCacheCompleted }
            }

            is Event.ToggleSort -> {
                // Each toggle reverses the list once: after the flag flips, whichever helper runs
                // finds its own guard true. For example, going from false to true calls
                // sortTransactionsAscending, whose guard sees true and reverses.
                val newSortDescending = !viewState.value.isSortedDescending
                setState {
                    copy(isSortedDescending = newSortDescending)
                }

                if (viewState.value.isSortedDescending) {
                    sortTransactionsAscending()
                } else {
                    sortTransactionsDescending()
                }
            }

            is Event.FilterSelected -> {
                onFilterSelected(event)
            }
        }

    }

    // Maps a quick time filter to the start date used for the history query.
    private fun startDateForFilter(filter: QuickTimeFilter): String =
        when (filter) {
            QuickTimeFilter.ONE_YEAR -> timeRepository.getDateYearsBefore(1)
            // For example, THREE_YEARS asks the helper for the date three years before now.
            QuickTimeFilter.THREE_YEARS -> timeRepository.getDateYearsBefore(3)
            QuickTimeFilter.FIVE_YEARS -> timeRepository.getDateYearsBefore(5)
            // ALL parses a fixed creation date, takes its age in years and goes back that many
            // years from now; a null result from getDate throws at the !! below.
            QuickTimeFilter.ALL -> {
                val yearOfCreationDate =
                    timeRepository.getDate(
                        date = StringDecoder.decode("Y5R0s"),
                        dateFormat = StringDecoder.decode("Y5R0t")
                    )

                timeRepository.getDateYearsBefore(
                    noOfYears = timeRepository.getAge(
                        date = yearOfCreationDate!!
                    ).toLong()
                )
            }

            else -> StringDecoder.decode("Y5R0d")
        }

    /**
     * Sets four filters in a fixed display order; ONE_YEAR is both the default selection and the
     * init fallback.
     */
    private fun initQuickTimeFilters() {
        val quickTimeFilterList = listOf(
            QuickTimeFilter.ONE_YEAR,
            QuickTimeFilter.THREE_YEARS,
            QuickTimeFilter.FIVE_YEARS,
            QuickTimeFilter.ALL
        )

        setState {
            copy(
                quickTimeFilters = quickTimeFilterList,
                selectedQuickTimeFilter = QuickTimeFilter.ONE_YEAR
            )
        }
    }

    private suspend fun loadTransactionHistory(
        startDateFromFilter: String,
        isSortedDescending: Boolean
    ) {
        // Each identity field falls back to the same decoded value when the cached data or that
        // field is null, and isFromSetTarget falls back to false; loading turns on here.
        setState {
            val fallback = StringDecoder.decode("Y5RYY")
            copy(
                fundId = investmentsUseCase.getFundTransactionHistoryData()?.fundId ?: fallback,
                nasdaqSymbol = investmentsUseCase.getFundTransactionHistoryData()?.nasdaqSymbol
                    ?: fallback,
                accountName = investmentsUseCase.getFundTransactionHistoryData()?.accountName ?: fallback,
                isPageLoading = true,
                isFromSetTarget = investmentsUseCase.getFundTransactionHistoryData()?.isFromSetTargets
                    ?: false
            )
        }

        // The request uses fundId read back from state, meaning the value stored just above.
        when (val response = investmentsUseCase.getInvestmentHistoryDetails(
            fundId = viewState.value.fundId,
            startDate = startDateFromFilter
        )) {
            is ApiSuccess -> {

                val mutableShareTransactions = mutableListOf<ShareTransaction>()
                // A null historyDetails or a null trades list gives an empty display list rather
                // than a failure.
                mutableShareTransactions.addAll(response.data.historyDetails?.trades ?: listOf())
                val list = TransactionHistoryMapper.mapToTransactionHistoryUI(
                    tradeHistoryList = mutableShareTransactions
                )

                setState {
                    copy(
                        transactionsHistoryList = list,
                        hasError = false
                    )
                }
                // The mapper's order is kept unless descending was requested when the load began;
                // then one reversal runs, still guarded by the current state flag.
                if (isSortedDescending) {
                    sortTransactionsAscending()
                }
            }

            is ApiFailure -> {
                val error = response.error
                // On failure the previous list stays in state and only hasError changes.
                setState {
                    copy(
                        hasError = true
                    )
                }
            }
        }

        // Loading is cleared on both success and failure. hasError is set on failure and
        // cleared on success.
        setState { copy(isPageLoading = false) }
    }

    private fun onFilterSelected(event: Event.FilterSelected) {
        // The selection is stored before loading so the screen shows it during the fetch, and the
        // current sort flag is passed so the new list is reversed to match.
        setState { copy(selectedQuickTimeFilter = event.selectedFilter) }
        viewModelScope.launch {
            loadTransactionHistory(
                startDateFromFilter = startDateForFilter(event.selectedFilter),
                isSortedDescending = viewState.value.isSortedDescending
            )
        }
    }

    /**
     * Reverses rather than sorting by a key, so the result depends on the list already being in
     * one consistent order; it does nothing unless the flag is true.
     */
    private fun sortTransactionsAscending() {
        if (viewState.value.isSortedDescending) {
            val newList = viewState.value.transactionsHistoryList.reversed()
            setState { copy(transactionsHistoryList = newList) }
        }
    }

    /**
     * Mirror of the ascending helper: it reverses only while the flag is false.
     */
    private fun sortTransactionsDescending() {
        if (!viewState.value.isSortedDescending) {
            val newList = viewState.value.transactionsHistoryList.reversed()
            setState { copy(transactionsHistoryList = newList) }
        }
    }

}
