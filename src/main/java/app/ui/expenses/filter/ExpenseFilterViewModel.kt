package app.ui.expenses.filter

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.expense.ui.ExpenseRepository
import app.expenses.ui.ExpenseItemMapper
import app.format.FilterInputHelper
import app.main.AccountTypes.AllChipValue
import app.main.AccountTypes.AmountRange
import app.main.AccountTypes.AttachmentFilter
import app.main.AccountTypes.DateRange
import app.main.AccountTypes.DateRange.ANY
import app.main.AccountTypes.DateRange.LAST_SIX_MONTHS
import app.main.AccountTypes.DateRange.LAST_THREE_MONTHS
import app.main.AccountTypes.DateRange.LAST_TWELVE_MONTHS
import app.main.AccountTypes.DateRange.YEAR_TO_DATE
import app.main.billing.expenses.result.filter.ExpensesFilterState
import app.ui.contract.MviViewModel
import app.ui.expenses.filter.ExpenseFilterModels.FilterAction
import app.ui.expenses.filter.ExpenseFilterModels.FilterViewStateData
import app.ui.screens.expenses.ExpenseModels.ExpenseEffect
import app.ui.screens.expenses.ExpenseModels.ExpenseItem
import com.app.mobile.shared.result.providers.AnalyticsTracker
import ixvora.n739h8.nZDmA2.hFsRY6.date.DateHelper
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import java.math.RoundingMode
import kotlinx.coroutines.launch

/**
 * The expenses filter screen: edits the filter options the repository keeps for the expenses list,
 * offering the chips found in the member's expenses, and stores them on apply.
 */
class ExpenseFilterViewModel(
    private val repositoryProvider: ExpenseRepository,
    analytics: AnalyticsTracker,
    private val calendarHelper: DateHelper,
    savedStateHandle: SavedStateHandle
) : MviViewModel<FilterAction, FilterViewStateData, ExpenseEffect>(analytics, savedStateHandle) {

    init {
        runIfUiNotRestored { loadExpenses() }
    }

    /**
     * Opens with the options the repository keeps, so the last applied filters show again.
     */
    override fun setInitialState() = FilterViewStateData(filterOptions = repositoryProvider.getExpenseFilterOptions())

    /** The member's expenses, as the list maps them; the chips and the slider's bounds are taken from them. */
    private fun loadExpenses() {
        setState { copy(isLoading = true) }
        viewModelScope.launch {
            when (val result = repositoryProvider.getMemberExpenses()) {
                is ApiResult.Success -> {
                    val items = ExpenseItemMapper.mapToExpenseItemUI(result.data.claimItems, false)
                    // The range comes from the loaded items; with a largest expense of 120.50 it
                    // is 0f to 120.5f, and both thumbs start at the ends.
                    val range = defaultSliderRange(items)
                    // Document chips are sorted in AttachmentFilter order before being
                    // de-duplicated, so their order does not follow the expenses'. The other chips
                    // keep first-seen order.
                    setState {
                        copy(
                            isLoading = false, isServiceUnavailable = false, expensesList = items,
                            filterOptions = filterOptions.copy(
                                availableExpensesTypesChips = chips(items.map { it.expenseType }),
                                availablePatientRecipientChips = chips(items.map { it.patientName }),
                                availableProviderChips = chips(items.map { it.provider }),
                                availableStatusChips = chips(items.map { it.expenseStatus }),
                                availableDocumentsChips = chips(
                                    items.map { if (it.hasDocuments) AttachmentFilter.DOCUMENTS else AttachmentFilter.NONE }
                                        .sorted().map { it.value },
                                    AttachmentFilter.ALL.value
                                ),
                            ),
                            customAmountSliderRange = range,
                            amountSliderValues = range
                        )
                    }
                }
                else -> setState { copy(isLoading = false, isServiceUnavailable = true) }
            }
        }
    }

    /** The ALL chip and then each value found once; no chips (the section is left out) with no values. */
    private fun chips(values: List<String>, all: String = AllChipValue.ALL.value) =
        if (values.isEmpty()) emptyList() else listOf(all) + values.distinct()

    /** The slider runs from 0 to the largest expense. */
    private fun defaultSliderRange(items: List<ExpenseItem>?) =
        0f to (items?.maxOfOrNull { it.expenseAmount }?.toFloat() ?: 0f)

    override fun handleEvents(event: FilterAction) {
        when (event) {
            is FilterAction.TypeChanged -> setOptions {
                copy(selectedExpensesTypes = selectedExpensesTypes.toggled(event.label, AllChipValue.ALL.value))
            }
            is FilterAction.PatientRecipientChanged -> setOptions {
                copy(selectedPatientRecipient = selectedPatientRecipient.toggled(event.label, AllChipValue.ALL.value))
            }
            is FilterAction.ProviderChanged -> setOptions {
                copy(selectedProvider = selectedProvider.toggled(event.label, AllChipValue.ALL.value))
            }
            is FilterAction.StatusChanged -> setOptions {
                copy(selectedStatus = selectedStatus.toggled(event.label, AllChipValue.ALL.value))
            }
            is FilterAction.AttachmentChanged -> setOptions {
                copy(selectedDocuments = selectedDocuments.toggled(event.label, AttachmentFilter.ALL.value))
            }
            is FilterAction.ShowMoreToggled -> setState { copy(showMoreProvider = event.showMore) }
            is FilterAction.DateChanged -> setState {
                // A new date clears the date error at once; validity is checked again only on
                // apply.
                copy(filterOptions = filterOptions.copy(expensesFromDate = event.date), showInvalidDateRangeError = false)
            }
            is FilterAction.DateInputChanged -> setState {
                copy(filterOptions = filterOptions.copy(expensesToDate = event.date), showInvalidDateRangeError = false)
            }
            is FilterAction.DateRangeChanged -> selectDateRange(event.range)
            // A typed amount drops the chip choice and puts the slider back to its full range.
            is FilterAction.SearchChanged -> setState {
                // withDefaultSlider runs on the copied state, so the typed amount stays and the
                // slider goes back to full range.
                copy(
                    filterOptions = filterOptions.copy(expensesFromAmount = event.amount, selectedAmountRange = null),
                    showInvalidAmountRangeError = false
                ).withDefaultSlider()
            }
            is FilterAction.RangeFinished -> setState {
                copy(
                    filterOptions = filterOptions.copy(expensesToAmount = event.amount, selectedAmountRange = null),
                    showInvalidAmountRangeError = false
                ).withDefaultSlider()
            }
            is FilterAction.AmountInputChanged -> updateAmountSlider(event.range)
            is FilterAction.AmountRangeChanged -> onAmountRangeSelected(event.range)
            FilterAction.ResetFilters -> resetFilters()
            FilterAction.ApplyFilters -> applyFilters()
            FilterAction.ClearFilters -> setEffect { ExpenseEffect.Nav.PopBackStack }
        }
    }

    /**
     * Only filterOptions changes here; slider and error flags stay as they are.
     */
    private fun setOptions(change: ExpensesFilterState.() -> ExpensesFilterState) =
        setState { copy(filterOptions = filterOptions.change()) }

    /** A tap on ALL empties the selection (which stands for every value); another chip goes in or out. */
    private fun List<String>.toggled(label: String, all: String) = when {
        // An empty selection means every value. A tap on ALL never adds ALL itself to the list.
        label == all -> emptyList()
        contains(label) -> this - label
        else -> this + label
    }

    /**
     * The range is taken again from expensesList; with no list it is 0f to 0f.
     */
    private fun FilterViewStateData.withDefaultSlider(): FilterViewStateData {
        val range = defaultSliderRange(expensesList)
        return copy(isAmountSliderUnused = true, customAmountSliderRange = range, amountSliderValues = range)
    }

    /** A preset sets both dates: from its start (ANY: the earliest expense) to the latest expense or today. */
    private fun selectDateRange(range: DateRange) {
        val expenses = viewState.value.expensesList
        // The when must cover every DateRange, so adding a preset needs a branch here.
        val fromDate = when (range) {
            ANY -> ExpenseFilterSorter.formatEarliestDate(expenses, calendarHelper)
            LAST_THREE_MONTHS -> calendarHelper.getDateMonthsBefore(3L)
            LAST_SIX_MONTHS -> calendarHelper.getDateMonthsBefore(6L)
            LAST_TWELVE_MONTHS -> calendarHelper.getDateMonthsBefore(12L)
            YEAR_TO_DATE -> calendarHelper.getFirstDayOfYearAsDate()
        }
        // Every preset ends at the latest expense or today, whichever formatLatestDate returns.
        val toDate = ExpenseFilterSorter.formatLatestDate(expenses, calendarHelper)
        setState {
            copy(
                filterOptions = filterOptions.copy(selectedDateRange = range, expensesFromDate = fromDate, expensesToDate = toDate),
                showInvalidDateRangeError = false
            )
        }
    }

    /** The thumbs' values become the amounts (to the cent); the chip choice no longer matches. */
    private fun updateAmountSlider(range: ClosedFloatingPointRange<Float>) {
        // Rounded half up to two places and written without exponent: 12.5f gives "12.50" and 7f
        // gives "7.00".
        fun amount(value: Float) = value.toBigDecimal().setScale(2, RoundingMode.HALF_UP).toPlainString()
        setState {
            copy(
                filterOptions = filterOptions.copy(
                    expensesFromAmount = amount(range.start),
                    expensesToAmount = amount(range.endInclusive),
                    selectedAmountRange = null
                ),
                amountSliderValues = range.start to range.endInclusive,
                isAmountSliderUnused = false,
                showInvalidAmountRangeError = false
            )
        }
    }

    /** The chip's amounts go into the fields and the slider spans them; refunds start at the lowest expense. */
    private fun onAmountRangeSelected(amountRange: AmountRange) {
        // The first callback fills the fields and the second sets the slider. minRefundValue is
        // null when there are no expenses.
        FilterInputHelper.amountChipSelected(
            minRefundValue = viewState.value.expensesList?.minByOrNull { it.expenseAmount }?.expenseAmount,
            amountRange = amountRange,
            defaultSliderRangeSecond = defaultSliderRange(viewState.value.expensesList).second,
            { amounts ->
                setState {
                    copy(
                        filterOptions = filterOptions.copy(
                            expensesFromAmount = amounts.first,
                            expensesToAmount = amounts.second,
                            selectedAmountRange = amountRange
                        ),
                        showInvalidAmountRangeError = false
                    )
                }
            }
        ) { range ->
            setState { copy(customAmountSliderRange = range, amountSliderValues = range) }
        }
    }

    /** No filter: the offered chips stay, every choice, bound and error goes. */
    private fun resetFilters() = setState {
        // A fresh ExpensesFilterState keeps only the offered chips and the custom date bounds;
        // every other field returns to its default.
        copy(
            filterOptions = ExpensesFilterState(
                availableExpensesTypesChips = filterOptions.availableExpensesTypesChips,
                availablePatientRecipientChips = filterOptions.availablePatientRecipientChips,
                availableProviderChips = filterOptions.availableProviderChips,
                availableStatusChips = filterOptions.availableStatusChips,
                availableDocumentsChips = filterOptions.availableDocumentsChips,
                customMinDateRange = filterOptions.customMinDateRange,
                customMaxDateRange = filterOptions.customMaxDateRange
            ),
            showInvalidDateRangeError = false,
            showInvalidAmountRangeError = false
        ).withDefaultSlider()
    }

    /** With valid ranges, the options are stored for the list, marked applied when anything filters, and the list returns. */
    private fun applyFilters() {
        // Both validations run before the check, so a bad date range and a bad amount range are
        // flagged together.
        FilterInputHelper.dateRangesAreValid(viewState.value.filterOptions, calendarHelper) { invalid ->
            setState { copy(showInvalidDateRangeError = invalid) }
        }
        FilterInputHelper.amountRangesAreValid(viewState.value.filterOptions) { invalid ->
            setState { copy(showInvalidAmountRangeError = invalid) }
        }
        if (viewState.value.showInvalidDateRangeError || viewState.value.showInvalidAmountRangeError) return
        // Stored with filtersApplied worked out, so the list can tell whether anything filters.
        repositoryProvider.setExpenseFilterOptions(viewState.value.filterOptions.markedApplied())
        setEffect { ExpenseEffect.Nav.PopBackStack }
    }
}

/** The options marked applied when anything filters: a chosen value, or a date or amount bound other than the default. */
internal fun ExpensesFilterState.markedApplied(): ExpensesFilterState {
    // A fresh state supplies the defaults. With no chip chosen and all four bounds at their
    // defaults, filtersApplied is false.
    val empty = ExpensesFilterState()
    return copy(filtersApplied = listOf(selectedExpensesTypes, selectedPatientRecipient, selectedProvider, selectedStatus, selectedDocuments)
        .any { it.isNotEmpty() } || listOf(expensesFromDate, expensesToDate, expensesFromAmount, expensesToAmount) !=
        listOf(empty.expensesFromDate, empty.expensesToDate, empty.expensesFromAmount, empty.expensesToAmount))
}
