/*
 * Renders the expenses screen with a hand-built state holding two sample expenses and callbacks
 * that ignore everything. The state is created inside remember, so recompositions reuse the same
 * MutableState. PaymentItemLambdas wraps this call, and PaymentItemSurfaceLambda puts it in a
 * Surface.
 */
package app.expenses.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

import app.main.billing.expenses.result.filter.ExpensesFilterState
import app.ui.screens.expenses.ExpenseModels
import app.ui.screens.expenses.ExpensesScreen as expensesScreen

import runtime.strings.StringDecoder

/** Shows the expenses screen with a fixed sample state and no-op callbacks. */
object PaymentSelectorLambda {
    @Composable
    operator fun invoke() {
        // hasMoreData is true while isPagingEnabled is false and nextPageKey is null. The filters
        // carry selected values while every available chip list is empty and isFilterApplied is
        // false.
        val uiState = remember {
            // The first item is marked SELECTED and the second NOT_SELECTED, while
            // selectedExpenses stays empty and isSelectionMode is false, so selection is set only
            // on the items. totalAmount is a separate decoded string and is not computed from the
            // amounts 2.3 and 6.7.
            mutableStateOf(value = ExpenseModels.ExpensesUiState(
                isLoading = false, isRefreshing = false, data = listOf(elements = arrayOf(
                    ExpenseModels.ExpenseItem(expenseId = StringDecoder.decode("YNLF0"), expenseDate = StringDecoder.decode("YNLFY"), expenseDateFilter = StringDecoder.decode("YNLFo"), hasDocuments = false, provider = StringDecoder.decode("YNLF6"), patientName = StringDecoder.decode("YNLFF"), expenseAmount = 2.3, expenseType = StringDecoder.decode("YNLF5"), category = StringDecoder.decode("YNLFN"), expenseStatus = StringDecoder.decode("YNLFM"), isSelectionMode = false, selectionType = ExpenseModels.SelectionState.SELECTED, isLastUserAddedExpense = false),
                    ExpenseModels.ExpenseItem(expenseId = StringDecoder.decode("YNLFm"), expenseDate = StringDecoder.decode("YNLFV"), expenseDateFilter = StringDecoder.decode("YNLFi"), hasDocuments = false, provider = StringDecoder.decode("YNLFu"), patientName = StringDecoder.decode("YNLFB"), expenseAmount = 6.7, expenseType = StringDecoder.decode("YNLFn"), category = StringDecoder.decode("YNLFp"), expenseStatus = StringDecoder.decode("YNLFP"), isSelectionMode = false, selectionType = ExpenseModels.SelectionState.NOT_SELECTED, isLastUserAddedExpense = false)
                )), errorMessage = null, selectedExpenses = listOf(), isSelectionMode = false, searchQuery = StringDecoder.decode("YNLFb"), isSearchActive = false, showFilterSheet = false, totalAmount = StringDecoder.decode("YNLFU"), showSortSheet = false, showExportDialog = false, isExporting = false, showDeleteDialog = false, isDeleting = false, sortOrder = ExpenseModels.SortOrder.DATE_DESCENDING, filters = ExpensesFilterState(availableExpensesTypesChips = listOf(), selectedExpensesTypes = listOf(StringDecoder.decode("YNLFy")), expensesFromDate = StringDecoder.decode("YNLFr"), expensesToDate = StringDecoder.decode("YNLFW"), selectedDateRange = null, availablePatientRecipientChips = listOf(), selectedPatientRecipient = listOf(StringDecoder.decode("YNLF8")), availableProviderChips = listOf(), selectedProvider = listOf(StringDecoder.decode("YNLFk")), expensesFromAmount = StringDecoder.decode("YNLFx"), expensesToAmount = StringDecoder.decode("YNLFO"), selectedAmountRange = null, availableStatusChips = listOf(), selectedStatus = listOf(StringDecoder.decode("YNLFQ")), availableDocumentsChips = listOf(), selectedDocuments = listOf(StringDecoder.decode("YNLF7"))
                ), isLoadingMore = false, isPagingEnabled = false, hasMoreData = true, nextPageKey = null, isFilterApplied = false, isEmpty = false))
        }
        // The MutableState itself, not its current value, is passed as di. The remembered lambdas
        // drop every event and selection click while keeping the same instances across
        // recompositions, and false fills the last parameter by position.
        expensesScreen(di = uiState, onEventSent = remember {
            { it: ExpenseModels.ExpenseEvent -> }
        }, selectedExpensesClicked = remember {
            {}
        }, false)
    }
}
