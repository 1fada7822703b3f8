/*
 * Builds a lazy-list item with the filter chips in a horizontally padded row, then a small spacer,
 * and sends chip events through the supplied callback.
 */
package app.expenses.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import app.ui.components.HeightSpacer
import app.ui.screens.expenses.ExpenseModels
import app.ui.screens.expenses.filterChips
import app.ui.theme.Dimens

// List item showing the filter options above the expenses.
internal fun ExpenseFilterHeader(
    state: ExpenseModels.ExpensesUiState,
    onEventSent: (ExpenseModels.ExpenseEvent) -> Unit
): @Composable LazyItemScope.() -> Unit = {
    Row(modifier = Modifier.padding(horizontal = Dimens.large)) {
        // With null filter options the row is empty, yet the spacer below still renders.
        state.expensesFilterOptions?.let { filterChips(it, onEventSent) }
    }
    HeightSpacer(Dimens.small)
}
