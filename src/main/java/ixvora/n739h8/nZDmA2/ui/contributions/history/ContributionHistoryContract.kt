package ixvora.n739h8.nZDmA2.ui.contributions.history

import androidx.annotation.StringRes
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState
import ixvora.n739h8.nZDmA2.R

/**
 * Contribution history: one tax year's contributions, sortable by date or amount.
 */
class ContributionHistoryContract {

    /** The sort orders of the list, with their menu label and leading glyph. */
    enum class SortType(@StringRes val type: Int, val icon: String) {
        DATE_ASCENDING(R.string.date_ascending, ""),
        DATE_DESCENDING(R.string.date_descending, ""),
        AMOUNT_ASCENDING(R.string.amount_ascending, ""),
        AMOUNT_DESCENDING(R.string.amount_descending, "")
    }

    /** One contribution row; amountValue and sortableDate are what the list sorts by. */
    data class Contribution(
        val dayOfMonth: String,
        val month: String,
        val contributor: String,
        val amount: String,
        val accumulatedValue: String,
        val amountValue: Double,
        val sortableDate: String
    )

    /**
     * contributions is the list shown in sortType's order; unsortedContributions keeps the loaded
     * order. selectedYear is null until one is chosen.
     */
    data class HistoryState(
        val isLoading: Boolean,
        val isError: Boolean,
        val availableYears: List<String>,
        val showAvailableYearsDialog: Boolean,
        val selectedYear: String?,
        val showSortDialog: Boolean,
        val sortType: SortType,
        val unsortedContributions: List<Contribution>,
        val contributions: List<Contribution>
    ) : UiState

    sealed class Event : UiEvent {
        data object BackClicked : Event()
        data object ToggleAvailableYearsDialog : Event()
        data class YearSelected(val year: String) : Event()
        data object ShowSortDialog : Event()
        data object DismissSortDialog : Event()
        /**
         * Changes the order of the shown list.
         */
        data class SortSelected(val type: SortType) : Event()
        data class ContributionClicked(val item: Contribution) : Event()
    }

    sealed class Effect : UiEffect {
        sealed class Navigation : Effect() {
            data object Back : Navigation()
            data object ToActivity : Navigation()
        }
    }
}
