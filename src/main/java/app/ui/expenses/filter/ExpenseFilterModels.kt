package app.ui.expenses.filter

import app.main.AccountTypes as BillingModels
import app.main.billing.expenses.result.filter.ExpensesFilterState
import app.ui.contract.UiEvent
import app.ui.contract.UiState
import app.ui.screens.expenses.ExpenseModels.ExpenseItem

/**
 * State and user actions of the expenses filter screen.
 */
object ExpenseFilterModels {

    /**
     * The filter options being edited, the loaded expenses they apply to, and the amount slider's
     * bounds and thumbs as (start, end) pairs.
     */
    data class FilterViewStateData(
        val filterOptions: ExpensesFilterState = ExpensesFilterState(),
        val expensesList: List<ExpenseItem>? = null,
        val showMoreProvider: Boolean = false,
        val showInvalidDateRangeError: Boolean = false,
        val showInvalidAmountRangeError: Boolean = false,
        val isAmountSliderUnused: Boolean = true,
        val customAmountSliderRange: Pair<Float, Float> = 0f to 0f,
        val amountSliderValues: Pair<Float, Float> = 0f to 0f,
        val isLoading: Boolean = false,
        val isServiceUnavailable: Boolean = false
    ) : UiState

    /**
     * Chip actions carry the tapped label, and the view model toggles it in or out of that
     * selection.
     */
    sealed interface FilterAction : UiEvent {
        data class TypeChanged(val label: String) : FilterAction
        /**
         * Sets the from-date; DateInputChanged sets the to-date. Both clear the date range error.
         */
        data class DateChanged(val date: String) : FilterAction
        data class DateInputChanged(val date: String) : FilterAction
        /**
         * A preset that fills in both dates.
         */
        data class DateRangeChanged(val range: BillingModels.DateRange) : FilterAction
        data class PatientRecipientChanged(val label: String) : FilterAction
        data class ProviderChanged(val label: String) : FilterAction
        data class ShowMoreToggled(val showMore: Boolean) : FilterAction
        /** The "from" amount field changed. */
        data class SearchChanged(val amount: String) : FilterAction
        /** The "to" amount field changed. */
        data class RangeFinished(val amount: String) : FilterAction
        /** The amount slider moved. */
        data class AmountInputChanged(val range: ClosedFloatingPointRange<Float>) : FilterAction
        /**
         * A preset amount chip: it fills both amount fields, and the slider spans them.
         */
        data class AmountRangeChanged(val range: BillingModels.AmountRange) : FilterAction
        data class StatusChanged(val label: String) : FilterAction
        data class AttachmentChanged(val label: String) : FilterAction
        /**
         * Clears every choice but keeps the offered chips; the screen stays open.
         */
        data object ResetFilters : FilterAction
        /**
         * Stores the options only when both ranges are valid, then closes the screen.
         */
        data object ApplyFilters : FilterAction
        /**
         * Closes the screen without storing anything.
         */
        data object ClearFilters : FilterAction
    }
}
