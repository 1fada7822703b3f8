/*
 * Builds two private composable parts of an investments allocation screen from one
 * AllocationModels.ViewState. The summary part draws the target-reached percentage and an
 * allocation chart beside per-asset-class rows, and the chart and rows read the same
 * assetClassItems list. The setting part turns the rebalance state into a summary card and reports
 * clicks through onEvent. Neither function keeps state of its own.
 */
package com.example.app.ui.investments.allocation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ixvora.n739h8.nZDmA2.R
import app.ui.components.AllocationChart
import app.ui.components.AssetAllocationRow
import app.ui.components.HeightSpacer
import app.ui.components.WidthSpacer
import app.ui.theme.mediumSmall
import app.ui.theme.xxSmall
import runtime.strings.StringDecoder
import ui.investments.AllocationModels
import ui.investments.SummaryCard

// Percentage reached and allocation chart on the left, one row per asset class on the right.
@Composable
private fun AssetAllocationSummary(viewState: AllocationModels.ViewState) {
    // With SpaceBetween, the left and right columns sit at the two edges of 95% of the available
    // width.
    Row(
        modifier = Modifier.fillMaxWidth(0.95f),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Column {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The value_percent string is used as a format pattern, with targetReachedPercent
                // as its only argument.
                Text(
                    text = String.format(stringResource(R.string.value_percent), viewState.targetReachedPercent),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleMedium
                )
                WidthSpacer(xxSmall)
                Text(
                    text = stringResource(R.string.target_portfolio_reached),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
            HeightSpacer(mediumSmall)
            AllocationChart(
                Modifier.size(120.dp),
                viewState.assetClassItems,
                24.dp,
                2.dp
            )
        }
        Column {
            // Rows follow the list order, and an empty list leaves this column empty.
            for (item in viewState.assetClassItems) {
                AssetAllocationRow(item)
            }
        }
    }
}

@Composable
private fun AutoRebalanceSetting(
    viewState: AllocationModels.ViewState,
    onEvent: (AllocationModels.Event) -> Unit
) {
    val title = stringResource(R.string.auto_rebalance)
    // Self-driven portfolios show their own setting; managed ones always rebalance.
    val value = if (viewState.isSelfDriven()) {
        if (viewState.isAutoRebalanceEnabled()) viewState.autoRebalanceLabel
        else stringResource(R.string.disabled)
    } else {
        stringResource(R.string.enabled)
    }
    val item = AllocationModels.FundItemModel(StringDecoder.decode("YNTVy"), title, value)
    // The card only emits AutoRebalanceClicked, so whatever the click does is decided by the
    // caller's onEvent handler.
    SummaryCard(item, { onEvent(AllocationModels.Event.AutoRebalanceClicked) })
}
