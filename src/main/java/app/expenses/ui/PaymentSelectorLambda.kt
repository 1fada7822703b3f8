package app.expenses.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

import app.main.billing.expenses.result.filter.ExpensesFilterState

import runtime.strings.StringDecoder

/** Shows the expenses screen with a fixed sample state and no-op callbacks. */
object PaymentSelectorLambda {
    @Composable
    operator fun invoke() {
        // remember keeps one state object across recompositions; without it every recomposition
        // would rebuild the sample list and drop any changes.
        val uiState = remember {
            // Two sample items, one SELECTED and one NOT_SELECTED with canSelect false, so both
            // selection looks render while selection mode stays off.
            mutableStateOf(value = ExpenseModels.ExpensesUiState(
                isLoading = false, isRefreshing = false, data = listOf(elements = arrayOf(
                    ExpenseModels.ExpenseItem(id = StringDecoder.decode("YNLF0"), status = StringDecoder.decode("YNLFY"), statusColor = StringDecoder.decode("YNLFo"), hasImage = false, plan = StringDecoder.decode("YNLF6"), providerName = StringDecoder.decode("YNLFF"), amount = 2.3, paymentDate = StringDecoder.decode("YNLF5"), description = StringDecoder.decode("YNLFN"), dateOfPayment = StringDecoder.decode("YNLFM"), isExpanded = false, selectionState = ExpenseModels.SelectionState.SELECTED, canSelect = false),
                    ExpenseModels.ExpenseItem(id = StringDecoder.decode("YNLFm"), status = StringDecoder.decode("YNLFV"), statusColor = StringDecoder.decode("YNLFi"), hasImage = false, plan = StringDecoder.decode("YNLFu"), providerName = StringDecoder.decode("YNLFB"), amount = 6.7, paymentDate = StringDecoder.decode("YNLFn"), description = StringDecoder.decode("YNLFp"), dateOfPayment = StringDecoder.decode("YNLFP"), isExpanded = false, selectionState = ExpenseModels.SelectionState.NOT_SELECTED, canSelect = false)
                )), errorMessage = null, selectedExpenses = listOf(), isSelectionMode = false, searchQuery = StringDecoder.decode("YNLFb"), isSearchActive = false, showFilterSheet = false, totalAmount = StringDecoder.decode("YNLFU"), showSortSheet = false, showExportDialog = false, isExporting = false, showDeleteDialog = false, isDeleting = false, sortOrder = ExpenseModels.SortOrder.DATE_DESCENDING, filters = ExpensesFilterState(categories = listOf(), providerNames = listOf(StringDecoder.decode("YNLFy")), sortOrder = StringDecoder.decode("YNLFr"), minAmount = StringDecoder.decode("YNLFW"), maxAmount = null, dateRanges = listOf(), plans = listOf(StringDecoder.decode("YNLF8")), eventTypes = listOf(), statuses = listOf(StringDecoder.decode("YNLFk")), payees = StringDecoder.decode("YNLFx"), accountNumbers = StringDecoder.decode("YNLFO"), selectedDate = null, sources = listOf(), locations = listOf(StringDecoder.decode("YNLFQ")), facilities = listOf(), providers = listOf(StringDecoder.decode("YNLF7"))
                ), isLoadingMore = false, isPagingEnabled = false, hasMoreData = true, nextPageKey = null, isFilterApplied = false, isEmpty = false))
        }
        // Events and cancel are swallowed, so nothing on this screen changes the state; the
        // trailing false is passed positionally.
        expensesScreen(state = uiState, onEvent = remember {
            { it: ExpenseModels.ExpenseEvent -> }
        }, onCancel = remember {
            {}
        }, false)
    }
}
