package app.expenses.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.ui.screens.expenses.ExpenseModels

// List item for the expense at the given index; a click toggles its selection
// in selection mode and opens it otherwise.
internal fun ExpenseListItem(
    state: ExpenseModels.ExpensesUiState,
    onEventSent: (ExpenseModels.ExpenseEvent) -> Unit
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val expense = state.filteredExpenses[index]
    val onClick = {
        if (state.isSelectionMode) {
            // The expense is read from the list when the click happens. The card's own expense is
            // captured at composition, so both refer to the same index of filteredExpenses.
            onEventSent(ExpenseModels.ExpenseEvent.ExpenseToggled(state.filteredExpenses[index]))
        } else {
            // Outside selection mode the same click opens the expense, so one card callback serves
            // both modes.
            onEventSent(ExpenseModels.ExpenseEvent.ExpenseClicked(state.filteredExpenses[index]))
        }
    }
    ExpenseItemCard(
        item = expense,
        onClick = onClick
    )
}
