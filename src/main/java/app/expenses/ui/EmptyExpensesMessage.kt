package app.expenses.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import ixvora.n739h8.nZDmA2.R
import app.ui.theme.Dimens

// List item shown when no expense matches the current filter.
internal fun EmptyExpensesMessage(
    modifier: Modifier
): @Composable LazyItemScope.() -> Unit = {
    Text(
        modifier = modifier.padding(Dimens.large),
        text = stringResource(R.string.no_expenses_found_try_adjusting_your_search),
        textAlign = TextAlign.Center,
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.bodyLarge
    )
}
