/*
 * Composable that shows the statement type as a single line of primary-coloured labelLarge text,
 * ellipsized when too long, with the wording taken from string resources.
 */
package app.ui.statements

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import ixvora.n739h8.nZDmA2.R

internal class StatementTypeLabel internal constructor(
    private val statementType: ScreenContract.StatementType
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // This when has no else branch, so it must cover every StatementType case, and adding a
        // case requires a branch here.
        val text = when (statementType) {
            ScreenContract.StatementType.YEARLY -> stringResource(R.string.yearly_tax_forms)
            ScreenContract.StatementType.MONTHLY -> stringResource(R.string.monthly_statements)
        }
        Text(
            text = text,
            style = MaterialTheme.typography.labelLarge,
            color = MaterialTheme.colorScheme.primary,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}
