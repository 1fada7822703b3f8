/*
 * Builds a portfolio allocation card in Compose: a header with a title and a tappable icon, then a
 * row that pairs a chart with a legend of entries. AllocationCard passes the UI state down to the
 * chart row and the effect callback down to the header. State only flows in, and taps only flow
 * out through onEventSent. The chart and the legend both read state.chartEntries, so they show the
 * same entries in the same order.
 */
package app.ui.portfolioallocation

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import app.ui.portfolioallocation.PortfolioStrategyContract.PortfolioStrategyEffect as PortfolioAllocationEffect
import app.ui.portfolioallocation.PortfolioStrategyContract.PortfolioStrategyUiState as PortfolioAllocationUiState
import app.ui.components.AllocationChart
import app.ui.components.AssetAllocationRow
import app.ui.components.HeightSpacer
import app.ui.theme.AppTheme
import app.ui.theme.Dimens

import ixvora.n739h8.nZDmA2.R

/**
 * Holds no state of its own and only reports the icon tap upward.
 */
@Composable
private fun AllocationHeader(
    onEventSent: (event: PortfolioAllocationEffect) -> Unit
) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the title all the width the icon leaves free. This keeps the icon
            // at the row's end, so a long title does not push it out.
            Text(
                stringResource(id = R.string.portfolio_allocation),
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.SemiBold,
                color = MaterialTheme.colorScheme.onSurface
            )
            // The title string is reused as the icon's content description, so screen readers
            // announce the same text for both.
            Image(
                painter = painterResource(id = R.drawable.enrollment_info_icon),
                contentDescription = stringResource(id = R.string.portfolio_allocation),
                modifier = Modifier
                    .clickable {
                        // The effect is only emitted here. What it opens is decided by whoever
                        // handles onEventSent.
                        onEventSent(PortfolioAllocationEffect.OpenStrategyEditor)
                    }
                    .width(Dimens.large)
                    .height(Dimens.large),
                contentScale = ContentScale.Inside
            )
        }
    }
}

@Composable
private fun AllocationChartRow(
    state: PortfolioAllocationUiState,
) {
    // The row spans 95% of the available width, and SpaceBetween places the chart at the start and
    // the legend at the end.
    Row(
        modifier = Modifier.fillMaxWidth(0.95f),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            // Chart size, stroke and divider are fixed and do not change with the number of
            // entries.
            AllocationChart(
                modifier = Modifier.size(120.dp),
                allocations = state.chartEntries,
                strokeWidth = 24.dp,
                divider = 2.dp
            )
        }

        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // A spacer goes only before entries after the first, so 3 entries get 2 gaps. An empty
            // list draws no legend rows.
            state.chartEntries.forEachIndexed { index, entry ->
                if (index > 0) {
                    HeightSpacer(height = Dimens.small)
                }
                AssetAllocationRow(allocationItem = entry)
            }
        }
    }
}

@Composable
fun AllocationCard(
    state: PortfolioAllocationUiState,
    onEventSent: (event: PortfolioAllocationEffect) -> Unit
) {
    Card(
        colors = CardDefaults.cardColors(
            containerColor = colorResource(id = R.color.darker_card_background)
        ),
        elevation = CardDefaults.elevatedCardElevation()
    ) {
        Column(
            modifier = Modifier
                .padding(Dimens.standard)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            AllocationHeader(onEventSent)
            // Fixed gap between the header and the chart row.
            HeightSpacer(height = Dimens.standardLarge)
            AllocationChartRow(state)
        }
    }
}

/**
 * Renders the card inside AppTheme with a default-constructed state and a no-op callback, so icon
 * taps do nothing here.
 */
@Composable
fun AllocationCardPreview() {
    AppTheme {
        AllocationCard(state = PortfolioAllocationUiState(), onEventSent = {})
    }
}
