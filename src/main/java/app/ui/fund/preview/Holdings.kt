/*
 * Renders a read-only view of a portfolio's positions and one fund's details from an AccountModels
 * state object, sending user actions back only through the onEvent callback. PositionsSection
 * stacks a summary row with the filter button, the active filter chips, a column header and a
 * scrolling list of account cards. PositionDetails shows one account's share data beside its
 * performance table. Apart from the list's remembered scroll position, nothing here holds state:
 * taps become PortfolioEvent values (FilterRemoved, ShowSpinner), and the screen updates only when
 * the caller supplies a new state.
 */
package app.ui.fund.preview

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import runtime.strings.StringDecoder
import ixvora.n739h8.nZDmA2.R.string as StringRes
import app.ui.common.TextFormatter
import app.ui.components.HeightSpacer
import app.ui.components.IconLabel
import app.ui.components.LabeledRow
import app.ui.components.MenuItem
import app.ui.components.WidthSpacer
import app.ui.components.performanceTable
import ui.investments.SelectedFilterRow
import ui.investments2.AccountModels
import app.ui.theme.AppTheme
import app.ui.theme.Dimens

@Composable
fun PositionsSection(
    modifier: Modifier,
    state: AccountModels.PortfolioState,
    onEvent: (AccountModels.PortfolioEvent) -> Unit
) {
    val mediumSpace = Dimens.small
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Absolute.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The summary's tertiaryValue flag is true only while the selected header label is
            // PERFORMANCE; any other label passes false.
            MetricSummary.Summary(
                totalValue = state.positionsEndBalance,
                variationDollars = state.positionsTotalNetVariation,
                variationPercent = state.positionsTotalPercentageVariation,
                label = stringResource(StringRes.current_investment_balance),
                tertiaryValue = state.selectedHeaderLabel == AccountModels.HeaderLabel.PERFORMANCE
            )
            // The Row-scoped weight modifier is handed to FilterButton's Spacer, which takes up
            // the free width and pushes the menu item to the row's end; when the button is hidden,
            // nothing in the row carries that weight.
            FilterButton(state, onEvent, Modifier.weight(1f))
        }
        // Draws nothing when no fund filter is selected.
        SelectedFilters(state, onEvent)
        HeightSpacer(
            height = Dimens.standard
        )
        HeaderRow()
        HeightSpacer(height = mediumSpace)
        // Only this inner column scrolls, so the summary, filter chips and header stay fixed above
        // the list; rememberScrollState keeps the scroll offset across recompositions.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each filtered position becomes one AccountCard sharing the same onEvent, so the card
            // order follows filteredPositionsList.
            state.filteredPositionsList.forEach { position ->
                AccountCard(account = position, onEvent = onEvent)
            }
        }
    }
}

@Composable
fun PositionDetails(
    fund: AccountModels.Account
) {
    val mediumSpace = Dimens.small
    val extraLargeSpace = Dimens.large
    HeightSpacer(
        height = extraLargeSpace
    )
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            modifier = Modifier,
            text = TextFormatter.camelCase(fund.accountName),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.titleMedium
        )
        HeightSpacer(mediumSpace)
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(0.45f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                LabeledRow(stringResource(StringRes.shares), fund.noOfShares.toString())
                // A null closing price is shown as the formatted 0.0, so a missing price looks the
                // same as a zero price.
                LabeledRow(stringResource(StringRes.closing_price), TextFormatter.formatCurrency(fund.closingPrice ?: 0.0))
                // activelyManaged is nullable, so both null and false show the "no" string.
                LabeledRow(stringResource(StringRes.actively_managed), stringResource(if (fund.activelyManaged == true) StringRes.yes else StringRes.no))
                // Two formatting passes: the inner String.format turns the percentage into text
                // with a decoded pattern, and the outer one puts that text into the value_percent
                // resource template. The two holding rows share one decoded pattern, and the two
                // expense ratio rows share another.
                LabeledRow(stringResource(StringRes.est_holding), String.format(stringResource(StringRes.value_percent), String.format(StringDecoder.decode("Y5Gog"), fund.currentHoldingPercent)))
                LabeledRow(stringResource(StringRes.target_allocation), String.format(stringResource(StringRes.value_percent), String.format(StringDecoder.decode("Y5Gog"), fund.desiredHoldingPercent)))
                LabeledRow(stringResource(StringRes.oer_gross), String.format(stringResource(StringRes.value_percent), String.format(StringDecoder.decode("Y5Goh"), fund.oerGross)))
                LabeledRow(stringResource(StringRes.oer_net), String.format(stringResource(StringRes.value_percent), String.format(StringDecoder.decode("Y5Goh"), fund.oerNet)))
            }
            WidthSpacer(Dimens.mediumLarge)
            // When performanceAsOf is null, a decoded fallback string is passed instead. Each null
            // period return is formatted as 0.0, so a missing figure cannot be told apart from a
            // real zero return.
            performanceTable(
                performanceAsOf = fund.performanceAsOf ?: StringDecoder.decode("Y5GoS"),
                oneYear = TextFormatter.formatPercent(fund.oneYearPerformance ?: 0.0),
                threeYears = TextFormatter.formatPercent(fund.threeYearPerformance ?: 0.0),
                fiveYears = TextFormatter.formatPercent(fund.fiveYearPerformance ?: 0.0),
                tenYears = TextFormatter.formatPercent(fund.tenYearPerformance ?: 0.0),
                sinceInception = TextFormatter.formatPercent(fund.sinceInceptionPerformance ?: 0.0)
            )
        }
    }
}

@Composable
private fun HeaderRow() {
    // SpaceBetween puts the fund label at the left edge and the value and day change label at the
    // right edge.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            modifier = Modifier,
            text = stringResource(StringRes.funds),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelSmall
        )
        Text(
            modifier = Modifier,
            text = stringResource(StringRes.value_day_change),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelSmall
        )
    }
}

@Composable
fun SelectedFilters(
    state: AccountModels.PortfolioState,
    onEvent: (AccountModels.PortfolioEvent) -> Unit
) {
    if (state.selectedFundFilters.isNotEmpty()) {
        // Each cancelled chip is forwarded as a FilterRemoved event carrying that filter; the
        // selected list changes only when the caller supplies new state.
        SelectedFilterRow(state.selectedFundFilters, onCancelFilter = {onEvent(AccountModels.PortfolioEvent.FilterRemoved(it))})
    }
}

@Composable
fun FilterButton(
    state: AccountModels.PortfolioState,
    onEvent: (AccountModels.PortfolioEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    // The filter entry is only shown when more than two fund filters are available
    if (state.availableFundFilters.size > 2) {
        Spacer(modifier = modifier)
        // The icon name is decoded at runtime, and the icon and label share the tertiary color.
        MenuItem(
            item = IconLabel(
                icon = StringDecoder.decode("Y5GoL"),
                iconColor = MaterialTheme.colorScheme.tertiary,
                iconSize = Dimens.iconSize,
                label = stringResource(StringRes.filter),
                labelColor = MaterialTheme.colorScheme.tertiary,
                labelStyle = MaterialTheme.typography.titleMedium
            ),
            onClick = { onEvent(AccountModels.PortfolioEvent.ShowSpinner) }
        )
    }
}

/**
 * Wraps the shared portfolio preview content in AppTheme, so the preview renders with the app's
 * colors and typography.
 */
@Preview
@Composable
fun Preview() {
    AppTheme {
        PortfolioPreviews.PreviewContent()
    }
}
