/*
 * Drives the contribution history screen. On creation it loads the current year's contributions.
 * After that it reacts to screen events by reloading another year, re-sorting, toggling dialogs or
 * opening a contribution as an activity. Each load goes through the repository and is mapped to UI
 * items, then stored twice in state: unsortedContributions keeps the mapped order and
 * contributions holds a sorted copy. Every re-sort starts again from unsortedContributions, so
 * changing the sort type never sorts an already sorted list. A clicked contribution is saved to
 * the accounts provider before the navigation effect is emitted.
 */
package ixvora.n739h8.nZDmA2.ui.contributions.history

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.main.AccountTypes.ActivityType
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult as ConfirmResult
import com.app.mobile.feature.result.transactions.AccountTransaction
import com.app.mobile.shared.result.providers.AnalyticsTracker as Analytics
import app.contributions.repository.ContributionsRepository
import ixvora.n739h8.nZDmA2.hFsRY6.date.DateHelper
import app.ui.contract.MviViewModel
import ixvora.n739h8.nZDmA2.ui.contributions.history.ContributionHistoryContract.SortType
import accounts.AccountsProvider
import app.ui.help.HelpInteractor
import runtime.strings.StringDecoder
import kotlinx.coroutines.launch

/**
 * taxFormsAndStatementsUseCase and analytics are plain constructor parameters, not properties, so
 * the first is reachable only from the init block's coroutine.
 */
internal class ContributionHistoryViewModel(
    private val contributionsRepository: ContributionsRepository,
    private val accountUseCase: AccountsProvider,
    private val timeRepository: DateHelper,
    taxFormsAndStatementsUseCase: HelpInteractor,
    analytics: Analytics,
    savedStateHandle: SavedStateHandle,
) :
    MviViewModel<ContributionHistoryContract.Event, ContributionHistoryContract.HistoryState, ContributionHistoryContract.Effect>(
        analytics,
        savedStateHandle,
    ) {

    init {
        // Loading is flagged before the coroutine starts, so the screen shows loading until the
        // repository answers.
        setState {
            copy(isLoading = true)
        }
        viewModelScope.launch {
            // The same Int is sent to the repository and later stored as text in selectedYear, so
            // the shown year matches the requested one.
            val year = timeRepository.getCurrentYear()
            when (val result = contributionsRepository.getContributionInfo(year, true)) {
                is ConfirmResult.Success -> {
                    // A null contributions list from the repository becomes an empty list, so
                    // neither list in state is ever null.
                    val contributions =
                        result.data.contributions?.map { ContributionHistoryMapper.mapToContributionHistoryItemUI(it) }
                            ?: emptyList()
                    setState {
                        copy(
                            isLoading = false,
                            availableYears = taxFormsAndStatementsUseCase.getAvailableYears(result.data),
                            selectedYear = year.toString(),
                            unsortedContributions = contributions,
                            contributions = sortContributions(
                                contributions,
                                ContributionHistoryContract.SortType.DATE_DESCENDING,
                            ),
                        )
                    }
                }

                is ConfirmResult.ErrorResult -> {
                    // The error details are read but not shown to the user.
                    result.error
                    // On failure, the previously held lists stay as they were, which are empty on
                    // this first load.
                    setState {
                        copy(
                            isLoading = false,
                            isError = true,
                        )
                    }
                }
            }
        }
    }

    /**
     * Each event maps to exactly one state update, one effect or one reload.
     */
    override fun handleEvents(event: ContributionHistoryContract.Event) {
        when (event) {
            is ContributionHistoryContract.Event.BackClicked ->
                setEffect { ContributionHistoryContract.Effect.Navigation.Back }
            is ContributionHistoryContract.Event.ToggleAvailableYearsDialog ->
                setState { copy(showAvailableYearsDialog = !showAvailableYearsDialog) }
            is ContributionHistoryContract.Event.YearSelected -> loadContributionsForYear(event.year)
            is ContributionHistoryContract.Event.ShowSortDialog -> setState { copy(showSortDialog = true) }
            is ContributionHistoryContract.Event.DismissSortDialog -> setState { copy(showSortDialog = false) }
            is ContributionHistoryContract.Event.SortSelected ->
                setState {
                    // The dialog closes in the same update that applies the new order. Sorting
                    // starts from unsortedContributions, so moving from amount order back to a
                    // date order sorts the mapped list afresh.
                    copy(
                        showSortDialog = false,
                        sortType = event.type,
                        contributions = sortContributions(viewState.value.unsortedContributions, event.type),
                    )
                }
            is ContributionHistoryContract.Event.ContributionClicked -> saveSelectedActivity(event.item)
        }
    }

    private fun saveSelectedActivity(contribution: ContributionHistoryContract.Contribution) {
        // The title is filled from a decoded format string with the contributor and the year read
        // from sortableDate, which is parsed with a decoded pattern.
        val activityTitle = String.format(
            StringDecoder.decode("Y5Xv"),
            contribution.contributor,
            timeRepository.getLocalDate(contribution.sortableDate, StringDecoder.decode("Y5XH")).year,
        )

        // The contribution's month and day fill the activity's month and day.
        val year = contribution.month
        val month = contribution.dayOfMonth
        val title = activityTitle
        val type = null
        val subTitle = contribution.amount
        // Only a strictly negative amount sets the negative flag: -25.0 gives true, while 0.0
        // gives false.
        val isRefund = contribution.amountValue < 0.0
        val hasDispute = false
        val typeEnum = ActivityType.CONTAINS_CONTRIBUTION.value
        val sortableDate = contribution.sortableDate
        val sortableAmount = contribution.amountValue
        // Both identifiers come from decoded constants rather than from the contribution itself.
        val rollUpNumber = StringDecoder.decode("Y5Xa")
        val rollUpIndex = StringDecoder.decode("Y5Xz")

        val activityItem = AccountTransaction(
            month = year,
            day = month,
            description = title,
            statusReason = type,
            amount = subTitle,
            isNegativeAmount = isRefund,
            isPending = hasDispute,
            type = typeEnum,
            sortableDate = sortableDate,
            sortableAmount = sortableAmount,
            paymentId = rollUpNumber,
            keyId = rollUpIndex,
            isFromContributions = true,
        )
        // The item is saved before the effect is emitted, so it is already held by the provider
        // when navigation to the activity screen happens.
        accountUseCase.saveSelectedActivityItem(activityItem)
        setEffect { ContributionHistoryContract.Effect.Navigation.ToActivity }
    }

    private fun loadContributionsForYear(year: String) {
        // The error flag is cleared and the requested year shown at once, so after a failed load
        // selectedYear still names the year that was asked for.
        setState { copy(isLoading = true, isError = false, selectedYear = year) }
        viewModelScope.launch {
            // The year must be a numeric string, because toInt throws on anything else before any
            // request is made.
            when (val result = contributionsRepository.getContributionInfo(year.toInt(), true)) {
                is ConfirmResult.Success -> {
                    with(result.data) {
                        // Same mapping and null-to-empty rule as the initial load; the stored list
                        // is ordered date-descending.
                        val contributions = this.contributions?.map { ContributionHistoryMapper.mapToContributionHistoryItemUI(it) } ?: emptyList()
                        setState {
                            copy(
                                isLoading = false,
                                unsortedContributions = contributions,
                                contributions = sortContributions(
                                    contributions = contributions,
                                    sortType = SortType.DATE_DESCENDING,
                                ),
                            )
                        }
                    }
                }
                is ConfirmResult.ErrorResult -> {
                    // The error details are read but not shown to the user.
                    result.error
                    setState { copy(isLoading = false, isError = true) }
                }
            }
        }
    }

    private fun sortContributions(
        contributions: List<ContributionHistoryContract.Contribution>,
        sortType: SortType,
    ): List<ContributionHistoryContract.Contribution> {
        // The when is an expression over every SortType value, so adding a value stops compilation
        // until it gets a branch here.
        return when (sortType) {
            SortType.DATE_ASCENDING -> sortByDateAscending(contributions)
            SortType.DATE_DESCENDING -> sortByDateDescending(contributions)
            SortType.AMOUNT_ASCENDING -> sortByAmountAscending(contributions)
            SortType.AMOUNT_DESCENDING -> sortByAmountDescending(contributions)
        }
    }

    /**
     * sortedBy returns a new list ordered by the natural order of sortableDate. The input list is
     * left untouched, and equal dates keep their mapped order.
     */
    private fun sortByDateAscending(list: List<ContributionHistoryContract.Contribution>) =
        list.sortedBy { it.sortableDate }

    private fun sortByDateDescending(list: List<ContributionHistoryContract.Contribution>) =
        list.sortedWith(DateDescendingComparator())

    private fun sortByAmountAscending(list: List<ContributionHistoryContract.Contribution>) =
        list.sortedWith(AmountAscendingComparator())

    private fun sortByAmountDescending(list: List<ContributionHistoryContract.Contribution>) =
        list.sortedWith(AmountDescendingComparator())

    /**
     * This is the starting state: nothing selected, empty lists, and date-descending order. The
     * init block then switches isLoading to true straight away.
     */
    override fun setInitialState() = ContributionHistoryContract.HistoryState(
        isLoading = false,
        isError = false,
        availableYears = emptyList(),
        showAvailableYearsDialog = false,
        selectedYear = null,
        showSortDialog = false,
        sortType = SortType.DATE_DESCENDING,
        unsortedContributions = emptyList(),
        contributions = emptyList(),
    )

    companion object {
        // @JvmField exposes the value to Java as a plain static field without a getter. It is
        // decoded once, when the companion object is initialised.
        @JvmField
        val CONTRIBUTION_DESCRIPTION = StringDecoder.decode("Y5Xf")
    }
}
