package app.ui.transactions

import app.main.AccountTypes.PermissionState
import ixvora.n739h8.nZDmA2.R
import app.ui.accounts.list.AccountUiMapper.AccountItem
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState
import com.app.mobile.feature.result.transactions.AccountTransaction
import com.app.mobile.feature.result.transactions.FilterOptions

/**
 * The account activity screen's contract: the accounts and their activity (as loaded and as
 * filtered, sorted and searched), the screen's events and its navigation. Namespace only.
 */
class AccountActivityContract {
    /** The sort orders the sort menu offers, each with its label and the glyph its row leads with. */
    enum class SortType(val type: Int, val icon: String = "") {
        /**
         * type holds a string resource id for the row's label, not a position. Every entry here
         * leaves icon empty.
         */
        DATE_DESCENDING(R.string.sort_date_newest),
        DATE_ASCENDING(R.string.sort_date_oldest),
        AMOUNT_DESCENDING(R.string.sort_amount_highest),
        AMOUNT_ASCENDING(R.string.sort_amount_lowest),
        DESCRIPTION(R.string.sort_description)
    }

    /** The chips of the applied date and amount filters; clearing one sends its value. */
    enum class FilterChip(val value: String) {
        /**
         * FilterChipClicked carries the chip as a String; these values are those strings.
         */
        DATE_CHIP("date"),
        AMOUNT_CHIP("amount")
    }

    /** One account's activity: pending card items apart from the rest. */
    data class ActivityResult(
        val pending: List<AccountTransaction>,
        val settled: List<AccountTransaction>,
    )

    /**
     * Has no defaults, so every field must be given whenever a state is built. Keeps the loaded
     * lists (unsorted) apart from the shown ones (filtered), with pending and settled apart as in
     * ActivityResult.
     */
    data class AccountActivityState(
        val isLoading: Boolean,
        val isRefreshing: Boolean,
        val searchAllActivityFilterQuery: String,
        val isUpdatingList: Boolean,
        val accounts: List<AccountItem>,
        val currentAccount: AccountItem?,
        val selectedSortType: SortType,
        val filterOptions: FilterOptions?,
        val unsortedPendingActivities: List<AccountTransaction>,
        val unsortedSettledActivities: List<AccountTransaction>,
        val filteredPendingTransactions: List<AccountTransaction>,
        val filteredSettledTransactions: List<AccountTransaction>,
        val showAccountSelector: Boolean,
        val showSortOptions: Boolean,
        val permissionRequestForNotifications: PermissionState,
        val showNotificationPermissionPrompt: Boolean,
        val networkRetry: Boolean,
        val accountUISession: Boolean,
        val cardId: String,
        val isFromCardDetails: Boolean,
    ) : UiState

    /**
     * Search has two events: SearchChanged for the text as it changes and SearchSubmitted for the
     * submitted text. ErrorChanged and StateChanged carry only a flag.
     */
    sealed class AccountActivityEvent : UiEvent {
        data object ResetFilters : AccountActivityEvent()
        data class ErrorChanged(val state: Boolean) : AccountActivityEvent()
        data object Dismiss : AccountActivityEvent()
        data class PermissionChanged(val isGranted: Boolean) : AccountActivityEvent()
        data object RequestNotificationPermission : AccountActivityEvent()
        data class StateChanged(val state: Boolean) : AccountActivityEvent()
        data object ClearSearch : AccountActivityEvent()
        data class AccountSelected(val account: AccountItem) : AccountActivityEvent()
        data object ShowAccountSelector : AccountActivityEvent()
        data object HideAccountSelector : AccountActivityEvent()
        data object ApplyFilters : AccountActivityEvent()
        data class SortChanged(val type: SortType) : AccountActivityEvent()
        data object ShowSortOptions : AccountActivityEvent()
        data object HideSortOptions : AccountActivityEvent()
        data class SearchChanged(val searchString: String) : AccountActivityEvent()
        data class SearchSubmitted(val searchString: String) : AccountActivityEvent()
        data class FilterChipClicked(val chip: String) : AccountActivityEvent()
        data object ActivityRefresh : AccountActivityEvent()
        data class ItemClicked(val activity: AccountTransaction) : AccountActivityEvent()
        data object Retry : AccountActivityEvent()
    }

    /**
     * Every effect of this screen is navigation, FiltersApplied included.
     */
    sealed class Effect : UiEffect {
        sealed class NavigationEffect : Effect() {
            data object OpenTransaction : NavigationEffect()
            data object ActivityUnavailable : NavigationEffect()
            data object Back : NavigationEffect()
            data object Close : NavigationEffect()
            data object FiltersApplied : NavigationEffect()
        }
    }
}
