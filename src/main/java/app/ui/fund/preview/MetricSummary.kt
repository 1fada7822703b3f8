package app.ui.fund.preview

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import ixvora.n739h8.nZDmA2.R
import app.ui.common.TextFormatter
import app.ui.components.DeltaText
import app.ui.components.WidthSpacer
import app.ui.theme.Dimens

/**
 * The figure at the top of a portfolio section: its label, the total, and the total's change in dollars and per
 * cent, each coloured by its sign.
 */
object MetricSummary {

    /** [tertiaryValue] draws the label in the tertiary colour (the performance section). */
    @Composable
    fun Summary(
        totalValue: Double?,
        variationDollars: Double?,
        variationPercent: Double?,
        label: String,
        tertiaryValue: Boolean
    ) {
        Column {
            // The label is tertiary only for the performance section. Every other caller gets the
            // outline colour.
            Text(
                text = label,
                color = if (tertiaryValue) MaterialTheme.colorScheme.tertiary else MaterialTheme.colorScheme.outline,
                style = MaterialTheme.typography.labelLarge
            )
            // A null total shows the empty-value placeholder string, never a formatted zero.
            Text(
                text = totalValue?.let { TextFormatter.formatCurrency(it) } ?: stringResource(R.string.empty_investment_value),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.titleLarge
            )
            // The dollar change comes first, then the per-cent change, both signed. Only the first
            // is formatted as currency.
            Row(verticalAlignment = Alignment.CenterVertically) {
                DeltaText(variationDollars, showSign = true, currency = true, showPercent = false)
                WidthSpacer(Dimens.xxSmall)
                DeltaText(variationPercent, showSign = true, currency = false, showPercent = true)
            }
        }
    }
}
