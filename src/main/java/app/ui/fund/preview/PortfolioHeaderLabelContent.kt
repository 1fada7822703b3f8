/*
 * Shows the title of the selected portfolio header section. The class itself implements a
 * composable function type, so an instance can be passed wherever a @Composable () -> Unit is
 * expected. Its invoke maps the stored HeaderLabel to a localized string.
 */
package app.ui.fund.preview

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow

import ixvora.n739h8.nZDmA2.R
import ui.investments2.AccountModels

// Single-line text for the selected portfolio header section
internal class PortfolioHeaderLabelContent(
    val portfolioHeaderLabel: AccountModels.HeaderLabel
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // This when has no else branch, so adding a HeaderLabel value will fail to compile here
        // until it gets a string.
        val label =
            when (portfolioHeaderLabel) {
                AccountModels.HeaderLabel.POSITIONS -> stringResource(R.string.positions)
                AccountModels.HeaderLabel.PERFORMANCE -> stringResource(R.string.performance)
            }

        // Long translations are cut to one line with an ellipsis rather than wrapping.
        Text(
            text = label,
            style = MaterialTheme.typography.labelLarge,
            color = MaterialTheme.colorScheme.primary,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}
