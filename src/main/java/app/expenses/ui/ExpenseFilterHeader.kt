package app.expenses.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import app.ui.components.HeightSpacer
import app.ui.theme.Dimens

// List item showing the filter options above the expenses.
internal fun ExpenseFilterHeader(
    state: ExpenseModels.ExpensesState,
    onEventSent: (ExpenseModels.Event) -> Unit
): @Composable LazyItemScope.() -> Unit = {
    Row(modifier = Modifier.padding(horizontal = Dimens.large)) {
        // The chips sit in a padded row, and the small spacer after it separates the header from
        // the first expense item below.
        filterChips(
            options = state.expensesFilterOptions,
            onEventSent = onEventSent
        )
    }
    HeightSpacer(Dimens.small)
}
