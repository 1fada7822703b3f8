package app.ui.screens.expenses

import app.main.AccountTypes.PermissionState
import app.main.billing.expenses.result.filter.ExpenseLinkState
import app.main.billing.expenses.result.filter.ExpensesFilterState
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

/**
 * Models of the expenses list: its rows, their selection and the sort orders offered.
 */
object ExpenseModels {

    /**
     * Each ExpenseItem carries its own selectionType, which defaults to NOT_SELECTED. DELETE is a
     * third value beside the two picking states.
     */
    enum class SelectionState { NOT_SELECTED, SELECTED, DELETE }

    /**
     * DATE_DESCENDING is the default for both selectedSortType and sortOrder. A new entry makes
     * every exhaustive when over SortOrder fail to compile until it is handled.
     */
    enum class SortOrder {
        DATE_ASCENDING,
        DATE_DESCENDING,
        AMOUNT_ASCENDING,
        AMOUNT_DESCENDING,
        /**
         * These two orders carry no direction, unlike the date and amount orders.
         */
        EXPENSE_ID_NUMBER,
        PROVIDER
    }

    /**
     * One expense row. expenseDate is shown; expenseDateFilter is the same date in the sortable
     * form the filter compares; category is the expense type's label.
     */
    data class ExpenseItem(
        val expenseId: String = "",
        val expenseDate: String = "",
        val expenseDateFilter: String = "",
        val hasDocuments: Boolean = false,
        val provider: String = "",
        val patientName: String = "",
        val expenseAmount: Double = 0.0,
        val expenseType: String = "",
        val category: String = "",
        val expenseStatus: String = "",
        val isSelectionMode: Boolean = false,
        val selectionType: SelectionState = SelectionState.NOT_SELECTED,
        val isLastUserAddedExpense: Boolean = false
    )

    /** The keys the date and amount chips send when tapped (the other chips send their own label). */
    enum class FilterChip(val value: String) { DATE_CHIP("DATE_CHIP"), AMOUNT_CHIP("AMOUNT_CHIP") }

    /**
     * The expenses list: every loaded expense (mainExpensesList), the ones shown after filter, sort
     * and search (filteredExpenses), and the selection, voice search and banner flags.
     */
    data class ExpensesUiState(
        val mainExpensesList: List<ExpenseItem>? = null,
        val mainExpensesFilterList: List<ExpenseItem>? = null,
        val filteredExpenses: List<ExpenseItem> = emptyList(),
        val isLoading: Boolean = false,
        val isExpensesAvailable: Boolean = false,
        val areMemberExpensesRefreshing: Boolean = false,
        val isServiceUnavailable: Boolean = false,
        val expensesFilterOptions: ExpensesFilterState? = null,
        val mainExpensesFilterOptions: ExpensesFilterState? = null,
        val selectedSortType: SortOrder = SortOrder.DATE_DESCENDING,
        val isSortDialogVisible: Boolean = false,
        val isSelectionMode: Boolean = false,
        val isReimburseMode: Boolean = false,
        val isSelectingExpensesNotAllowed: Boolean = false,
        val attachExpensesPreviousScreenInfo: ExpenseLinkState? = null,
        val isAccountOrExpensesAreLifestyle: Boolean = false,
        val searchString: String = "",
        val checkForAudioPermission: Boolean = false,
        val isSpeechRecognizerStateListening: Boolean = false,
        val audioPermissionState: PermissionState = PermissionState.PERMISSION_NONE,
        val showAudioPermissionsRequiredDialog: Boolean = false,
        val showRAReimbursementBanner: Boolean = false,
        val showHSAReimbursementBanner: Boolean = false,
        val showHSAPaymentBanner: Boolean = false,
        val showRAPaymentBanner: Boolean = false,
        // What the expenses screen's sample state (PaymentSelectorLambda) sets besides the
        // fields above; the screen and the view model read none of them.
        val isRefreshing: Boolean = false,
        val data: List<ExpenseItem> = emptyList(),
        val errorMessage: String? = null,
        val selectedExpenses: List<ExpenseItem> = emptyList(),
        val searchQuery: String = "",
        val isSearchActive: Boolean = false,
        val showFilterSheet: Boolean = false,
        val totalAmount: String = "",
        val showSortSheet: Boolean = false,
        val showExportDialog: Boolean = false,
        val isExporting: Boolean = false,
        val showDeleteDialog: Boolean = false,
        val isDeleting: Boolean = false,
        val sortOrder: SortOrder = SortOrder.DATE_DESCENDING,
        val filters: ExpensesFilterState? = null,
        val isLoadingMore: Boolean = false,
        val isPagingEnabled: Boolean = false,
        val hasMoreData: Boolean = false,
        val nextPageKey: String? = null,
        val isFilterApplied: Boolean = false,
        val isEmpty: Boolean = false
    ) : UiState

    /**
     * The interface is sealed, so a when over the events must cover every case and cannot miss a
     * new one.
     */
    sealed interface ExpenseEvent : UiEvent {
        data object Resume : ExpenseEvent
        data object Refresh : ExpenseEvent
        data object NewExpense : ExpenseEvent
        data object OpenFilters : ExpenseEvent
        data object OpenSort : ExpenseEvent
        data object DismissSortMenu : ExpenseEvent
        data class SortSelected(val sortType: SortOrder) : ExpenseEvent
        /**
         * chip is a plain String. It is FilterChip.value for the date and amount chips and the
         * label otherwise, so matching FilterChip needs .value.
         */
        data class FilterChipToggled(val chip: String) : ExpenseEvent
        data class ExpenseClicked(val expense: ExpenseItem) : ExpenseEvent
        /** Picks or unpicks one expense in selection mode. */
        data class ExpenseToggled(val expense: ExpenseItem) : ExpenseEvent
        /** Leaves selection mode (back outside it). */
        data object ToggleSelection : ExpenseEvent
        data object ReimburseClick : ExpenseEvent
        data object PayClick : ExpenseEvent
        data object PaySelected : ExpenseEvent
        data object AttachSelected : ExpenseEvent
        data class SearchChanged(val text: String) : ExpenseEvent
        /**
         * Recognised speech arrives separately from typed text in SearchChanged, though both carry
         * a String.
         */
        data class SpeechResult(val text: String) : ExpenseEvent
        data class VoiceSearchListening(val isListening: Boolean) : ExpenseEvent
        /**
         * isGranted is the result of the audio permission check. It feeds audioPermissionState.
         */
        data class CheckAudioPermission(val isGranted: Boolean) : ExpenseEvent
        data class ShowAudioPermissionsDialog(val show: Boolean) : ExpenseEvent
        data object ConfirmAudioPermission : ExpenseEvent
        data object StartVoiceSearch : ExpenseEvent
        data object StopVoiceSearch : ExpenseEvent
    }

    /**
     * The list's effects under the names its host (app.ui.bottomnav.BottomNav) handles them, each
     * after the tab helper it calls. The document details open an expense's details with the
     * helper AT and the list in selection mode with G (BottomNavEffectHandler); of the host's other
     * forward helpers, AV opens a new expense, AF the payment review and C the filter. The view model
     * sends AT, AV, AF and C; the host's other effects are not sent by it.
     */
    sealed interface ExpenseEffect : UiEffect {
        /**
         * Each effect is a data object: one instance, equal only to itself, whose toString is its
         * name.
         */
        sealed interface Nav : ExpenseEffect {
            /** The list in selection mode. */
            data object NavigateToPlainG : Nav
            /** The chosen expense's details. */
            data object NavigateToPlainAT : Nav
            /** A new expense. */
            data object NavigateToPlainAV : Nav
            /** The selected expenses are stored for the payment or reimbursement review. */
            data object NavigateToPlainAF : Nav
            data object OpenAppSettings : Nav
            /**
             * The filter.
             */
            data object NavigateToPopUpInclusiveC : Nav
            /**
             * This and the effects below it are the host's own; the view model does not send them.
             */
            data object NavigateToPopUpInclusiveD : Nav
            data object PopBackStack : Nav
            data object NavigateToPopUpInclusiveJ : Nav
            data object NavigateToPopUpInclusiveM : Nav
            data object NavigateToPlainX : Nav
        }
    }
}
