/*
 * Runs the transaction filter dialog as an MVI view model. Each UI event goes into handleEvents,
 * which either emits a navigation effect or changes FilterUiState through setState copies. The
 * state keeps the chosen filter in filterOptions (types, dates, amounts, chips) and keeps the
 * amount slider in separate pairs: selectedAmountRange, defaultAmountSliderRange and sliderRange.
 * On apply, the validators set error flags in state, and the options are written back to
 * AccountsProvider only when both flags end up clear.
 */
package ui.transactions.filter

import androidx.lifecycle.SavedStateHandle
import accounts.AccountsProvider
import app.format.DateFormatHelper
import app.format.FilterInputHelper
import app.main.AccountTypes.TypeFilter
import app.main.AccountTypes.AmountRange
import app.main.AccountTypes.DateRange
import app.main.AccountTypes.DateRange.ANY
import app.main.AccountTypes.DateRange.LAST_SIX_MONTHS
import app.main.AccountTypes.DateRange.LAST_THREE_MONTHS
import app.main.AccountTypes.DateRange.LAST_TWELVE_MONTHS
import app.main.AccountTypes.DateRange.YEAR_TO_DATE
import app.ui.contract.MviViewModel
import ui.transactions.filter.FilterModels.FilterEvent
import ui.transactions.filter.FilterModels.FilterEvent.AmountChanged
import ui.transactions.filter.FilterModels.FilterEvent.AmountRangeChanged
import ui.transactions.filter.FilterModels.FilterEvent.AmountSelected
import ui.transactions.filter.FilterModels.FilterEvent.AmountSliderChanged
import ui.transactions.filter.FilterModels.FilterEvent.ApplyFilters
import ui.transactions.filter.FilterModels.FilterEvent.DateChanged
import ui.transactions.filter.FilterModels.FilterEvent.DateRangeChanged
import ui.transactions.filter.FilterModels.FilterEvent.DateSelected
import ui.transactions.filter.FilterModels.FilterEvent.DismissDialog
import ui.transactions.filter.FilterModels.FilterEvent.ResetFilters
import ui.transactions.filter.FilterModels.FilterEvent.TypeSelected
import ui.transactions.filter.FilterModels.FilterResult
import ui.transactions.filter.FilterModels.FilterUiState
import ixvora.n739h8.nZDmA2.hFsRY6.date.DateHelper
import com.app.mobile.feature.result.transactions.FilterOptions
import com.app.mobile.shared.result.providers.AnalyticsTracker
import java.text.DecimalFormat
import runtime.strings.StringDecoder

/**
 * Reads and writes filter options and the max amount through accountUseCase, and gets today's date
 * and the start of the year from timeRepository.
 */
class FilterViewModel(
    private val accountUseCase: AccountsProvider,
    private val timeRepository: DateHelper,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle
) : MviViewModel<FilterEvent, FilterUiState, FilterResult>(analytics, savedStateHandle) {

    /**
     * Seeds the state from the provider, but only when getMaxAmount returns non-null; otherwise
     * the state is left unchanged here.
     */
    init {
        val max = accountUseCase.getMaxAmount()
        val originalFilterOptions = accountUseCase.getFilterOptions()
        max?.let {
            // Example: a max of 500f gives 0f to 500f for the selected, default and slider ranges,
            // so the slider's upper bound follows the largest amount.
            val range = 0f to max
            setState {
                copy(
                    filterOptions = originalFilterOptions ?: defaultFilterOptions(),
                    selectedAmountRange = range,
                    defaultAmountSliderRange = range,
                    sliderRange = range
                )
            }
            // Runs only after the max has been used to seed the state, and only when a max was
            // present.
            accountUseCase.clearMaxAmount()
        }
    }

    /** Intent entry-point for all UI events */
    override fun handleEvents(event: FilterEvent) {
        // Direct edits to a date or amount also clear the matching error flag, so an error stays
        // hidden until the next apply validates again.
        when (event) {
            is DismissDialog -> setEffect { FilterResult.Navigation.DismissWithoutApply }
            is ResetFilters -> resetFilters()
            is ApplyFilters -> applyFilters()
            is TypeSelected -> toggleType(event.type)
            is DateSelected -> {
                // DateSelected writes fromDate, while DateChanged below writes toDate.
                setState {
                    copy(
                        filterOptions = filterOptions.copy(fromDate = event.date),
                        showInvalidDateRangeError = false
                    )
                }
            }
            is DateChanged -> {
                setState {
                    copy(
                        filterOptions = filterOptions.copy(toDate = event.date),
                        showInvalidDateRangeError = false
                    )
                }
            }
            is DateRangeChanged -> selectDateRange(event.dateRange)
            is AmountSelected -> {
                // Typing an amount drops the chosen amount chip and snaps the slider back to the
                // default range, so the chip, the slider and the text fields don't show values
                // that disagree.
                setState {
                    copy(
                        filterOptions = filterOptions.copy(fromAmount = event.amount, selectedAmountRange = null),
                        showInvalidAmountRangeError = false,
                        selectedAmountRange = defaultAmountSliderRange,
                        sliderRange = defaultAmountSliderRange
                    )
                }
            }
            is AmountChanged -> {
                setState {
                    copy(
                        filterOptions = filterOptions.copy(toAmount = event.amount, selectedAmountRange = null),
                        showInvalidAmountRangeError = false,
                        selectedAmountRange = defaultAmountSliderRange,
                        sliderRange = defaultAmountSliderRange,
                    )
                }
            }
            is AmountSliderChanged -> updateAmountSlider(event.sliderValues)

            is AmountRangeChanged -> onAmountRangeSelected(event.amountRange)
        }
    }

    /**
     * Starts every range at 0f to 999999f with no errors and isReset true; init replaces the
     * ranges when the provider has a max amount.
     */
    override fun setInitialState(): FilterUiState = FilterUiState(
        filterOptions = defaultFilterOptions(),
        selectedAmountRange = 0f to 999999f,
        defaultAmountSliderRange = 0f to 999999f,
        sliderRange = 0f to 999999f,
        isReset = true,
        showInvalidAmountRangeError = false,
        showInvalidDateRangeError = false
    )

    /***
     * Filter type selection(toggle)
     */
    private fun toggleType(type: String) {
        // Works on a mutable copy and sets it as a new list, so the list in the current state is
        // never changed in place.
        val selectedTypes = viewState.value.filterOptions.selectedTypes.toMutableList()
        // Example: with ["A"], toggling "A" gives [], and toggling "B" gives ["A", "B"]. Toggling
        // TypeFilter.ALL.value when it is absent empties the list, which matches the empty
        // selectedTypes in defaultFilterOptions.
        if (selectedTypes.contains(type)) {
            selectedTypes.remove(type)
            setState {
                copy(filterOptions = filterOptions.copy(selectedTypes = selectedTypes))
            }
        } else {
            if (TypeFilter.ALL.value == type) {
                selectedTypes.clear()
            } else {
                selectedTypes.add(type)
            }
            setState {
                copy(filterOptions = filterOptions.copy(selectedTypes = selectedTypes))
            }
        }
    }

    /**
     * Sets the chip together with both ends of the date range. toDate is always today, and
     * fromDate depends on the chip.
     */
    private fun selectDateRange(dateRange: DateRange) {
        val today = timeRepository.getLocalDateOfToday()
        val actualFromDate = when (dateRange) {
            // ANY uses the oldestActivityDate already in the state, not a value computed from
            // today.
            ANY -> viewState.value.filterOptions.oldestActivityDate
            // The month ranges count back from today, so for LAST_THREE_MONTHS fromDate lies three
            // calendar months before toDate.
            LAST_THREE_MONTHS -> today.minusMonths(3L).toString()
            LAST_SIX_MONTHS -> today.minusMonths(6L).toString()
            LAST_TWELVE_MONTHS -> today.minusMonths(12L).toString()
            YEAR_TO_DATE -> timeRepository.getFirstDayOfYearAsDate()
        }
        // Both dates go through DateFormatHelper with the same format key, so both ends are stored
        // in one format.
        setState {
            copy(
                filterOptions = filterOptions.copy(
                    selectedDateRange = dateRange,
                    fromDate = DateFormatHelper.getDateWithFormat(actualFromDate, StringDecoder.decode("YFvz")),
                    toDate = DateFormatHelper.getDateWithFormat(
                        today.toString(),
                        StringDecoder.decode("YFvz")
                    )
                ),
                showInvalidDateRangeError = false
            )
        }
    }

    /***
     * reset filter options to their defaults
     */
    private fun resetFilters() = setState {
        // Restores the slider to defaultAmountSliderRange, which init sets to 0 through the
        // provider max, not to the hard-coded initial range.
        copy(
            filterOptions = defaultFilterOptions(),
            selectedAmountRange = defaultAmountSliderRange,
            sliderRange = defaultAmountSliderRange,
            isReset = true,
            showInvalidDateRangeError = false,
            showInvalidAmountRangeError = false
        )
    }

    private fun updateAmountSlider(sliderValues: ClosedFloatingPointRange<Float>) {
        // Formats whole slider values with decimalFormat and fractional ones with String.format.
        // The test `% 1 == 0F` tells the two cases apart; for example, 25f goes the first way and
        // 12.5f the second.
        val decimalFormat = DecimalFormat(StringDecoder.decode("YFvT"))
        val minAmount =
            if (sliderValues.start % 1 == 0F) decimalFormat.format(sliderValues.start)
                .toString() else String.format(
                StringDecoder.decode("YFvC"), sliderValues.start
            )
        // When the top of the slider equals the default max, toAmount becomes a fixed decoded
        // string instead of a number. Below the max, it follows the same whole or fractional rule
        // as minAmount.
        val maxAmount =
            if (sliderValues.endInclusive == viewState.value.defaultAmountSliderRange.second) StringDecoder.decode("YFvl") else if (sliderValues.endInclusive % 1 == 0F) decimalFormat.format(
                sliderValues.endInclusive
            )
                .toString() else String.format(StringDecoder.decode("YFvC"), sliderValues.endInclusive)
        // Updates selectedAmountRange but not sliderRange, and marks the state as no longer reset.
        setState {
            copy(
                filterOptions = filterOptions.copy(
                    fromAmount = minAmount,
                    toAmount = maxAmount,
                    selectedAmountRange = null
                ),
                selectedAmountRange = (sliderValues.start to sliderValues.endInclusive),
                showInvalidAmountRangeError = false,
                isReset = false
            )
        }
    }

    /**
     * Hands the chip to FilterInputHelper with two callbacks. The first stores the resulting from
     * and to amounts and the chip in filterOptions. The trailing one moves the slider's selected
     * and visible ranges. The helper decides which callback runs and when.
     */
    private fun onAmountRangeSelected(amountRange: AmountRange) {
        FilterInputHelper.amountChipSelected(
            minRefundValue = null,
            amountRange = amountRange,
            defaultSliderRangeSecond = viewState.value.defaultAmountSliderRange.second,
            /**Selected final range*/
            { range ->
                setState {
                    copy(
                        filterOptions = filterOptions.copy(
                            fromAmount = range.first,
                            toAmount = range.second,
                            selectedAmountRange = amountRange
                        ),
                        showInvalidAmountRangeError = false
                    )
                }
            }
        ) { initialRange ->
            /**Update range picker*/
            setState {
                copy(
                    selectedAmountRange = initialRange,
                    sliderRange = initialRange
                )
            }
        }
    }

    /***
     * apply filter options
     */
    private fun applyFilters() {
        //validate date ranges
        validateDateRanges()
        // Both validators run before the check, so both error messages can show at once.
        validateAmountRanges()
        // hasNoErrors reads the flags back from viewState, so it relies on the validators'
        // setState calls being visible by the time it runs.
        if (hasNoErrors()) {
            // Holds the whole UI state, but only its filterOptions part is saved to the provider.
            val filterOptions = viewState.value
            accountUseCase.setFilterOptions(filterOptions.filterOptions)
            setEffect { FilterResult.Navigation.DismissWithApply }
        }
    }

    /**
     * Reports whether the dates are invalid through the callback, which writes
     * showInvalidDateRangeError.
     */
    private fun validateDateRanges() = FilterInputHelper.dateRangesAreValid(
        dateFilterOptions = viewState.value.filterOptions,
        timeRepository
    ) { showInvalidRangeError ->
        setState { copy(showInvalidDateRangeError = showInvalidRangeError) }
    }

    /**
     * Checks only filterOptions and sets showInvalidAmountRangeError through its callback.
     */
    private fun validateAmountRanges() = FilterInputHelper.amountRangesAreValid(viewState.value.filterOptions) { showInvalidAmountRangeError ->
        setState { copy(showInvalidAmountRangeError = showInvalidAmountRangeError) }
    }

    /**
     * True only when neither the date error flag nor the amount error flag is set.
     */
    private fun hasNoErrors() =
        !viewState.value.showInvalidDateRangeError && !viewState.value.showInvalidAmountRangeError

    /**
     * Clears the accounts and types and sets both chips to ANY. The date and amount bounds come
     * from StringDecoder.
     */
    private fun defaultFilterOptions() = FilterOptions(
        accountIds = emptyList(),
        selectedTypes = emptyList(),
        fromDate = StringDecoder.decode("YFvf"),
        toDate = StringDecoder.decode("YFvE"),
        selectedDateRange = ANY,
        selectedAmountRange = AmountRange.ANY,
        oldestActivityDate = StringDecoder.decode("YFv9"),
        fromAmount = StringDecoder.decode("YFvw"),
        toAmount = StringDecoder.decode("YFvq")
    )
}
