package ui.transactions.filter

import app.main.AccountTypes.AmountRange
import app.main.AccountTypes.DateRange
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState
import com.app.mobile.feature.result.transactions.FilterOptions

/**
 * The activity filter screen's contract: its events, state and results. Namespace only.
 */
class FilterModels {
    /**
     * Each "Selected" event is separate from the "Changed" event for the same field, so a handler
     * has to treat both.
     */
    sealed class FilterEvent : UiEvent {
        data class TypeSelected(val type: String) : FilterEvent()
        data class DateSelected(val date: String) : FilterEvent()
        data class DateChanged(val date: String) : FilterEvent()
        data class DateRangeChanged(val dateRange: DateRange) : FilterEvent()
        data class AmountSelected(val amount: String) : FilterEvent()
        data class AmountChanged(val amount: String) : FilterEvent()
        /**
         * The slider reports both ends as one range, e.g. 25f..300f. The state keeps its amounts
         * as Pairs instead.
         */
        data class AmountSliderChanged(val sliderValues: ClosedFloatingPointRange<Float>) : FilterEvent()
        data class AmountRangeChanged(val amountRange: AmountRange) : FilterEvent()
        data object ApplyFilters : FilterEvent()
        data object ResetFilters : FilterEvent()
        data object DismissDialog : FilterEvent()
    }

    /**
     * The options being edited, the slider's chosen values, its default and current bounds, and
     * the two validation flags. isReset holds while the slider is untouched.
     */
    data class FilterUiState(
        val filterOptions: FilterOptions,
        val selectedAmountRange: Pair<Float, Float>,
        val defaultAmountSliderRange: Pair<Float, Float>,
        val sliderRange: Pair<Float, Float>,
        val isReset: Boolean,
        val showInvalidAmountRangeError: Boolean,
        val showInvalidDateRangeError: Boolean
    ) : UiState

    /**
     * Closing either applies the edited options or drops them. Keeping both under Navigation lets
     * a when over Navigation be exhaustive with two branches.
     */
    sealed class FilterResult : UiEffect {
        sealed class Navigation : FilterResult() {
            data object DismissWithApply : Navigation()
            data object DismissWithoutApply : Navigation()
        }
    }
}
