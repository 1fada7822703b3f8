/*
 * Composable sections for a portfolio performance tab and a fund details view, all drawn from a
 * single PortfolioState and sending user choices back through an onEvent callback instead of
 * changing state themselves. showPerformanceTab stacks the summary row, active filters, position
 * summary, quick time filters, a table header and the holdings list, in that order.
 * showFundDetails is built the same way from state.selectedItem and its own row of time filters.
 * Null amounts are shown as fallback text or as 0.0, so the sections still draw before data
 * arrives. Apart from the list's scroll state, no state is kept here; the next state drives each
 * redraw.
 */
package app.ui.fund.preview

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import runtime.strings.StringDecoder
import ixvora.n739h8.nZDmA2.R
import com.example.app.ui.common.CurrencyFormatter
import app.ui.components.DeltaText
import app.ui.components.HeightSpacer
import app.ui.components.LabeledRow
import app.ui.components.WidthSpacer
import app.ui.components.performanceTable
import app.ui.theme.AppTheme
import app.ui.theme.Dimens
import ui.investments2.AccountModels.HeaderLabel
import ui.investments2.AccountModels.PortfolioEvent
import ui.investments2.AccountModels.PortfolioState

/**
 * Lays out the whole performance tab; the header rows stay fixed and only the holdings list below
 * them scrolls.
 */
@Composable
fun showPerformanceTab(modifier: Modifier, state: PortfolioState, onEvent: (PortfolioEvent) -> Unit) {

    Column(
        modifier = modifier,
        Arrangement.Top,
        Alignment.Start
    ) {

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Absolute.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // The last argument tells the summary whether the performance header is the selected
            // one, so the same summary can be shown in a different mode under other headers.
            MetricSummary.Summary(
                state.performanceEndingBalance,
                state.performanceTotalNetVariation,
                state.performanceTotalPercentageVariation,
                stringResource(R.string.ending_balance),
                state.selectedHeaderLabel==HeaderLabel.PERFORMANCE
            )

            // Because the summary has no weight, Compose measures it first and the weighted filter
            // button gets whatever width is left in the row.
            FilterButton(state = state, onEvent, Modifier.weight(1f))

        }

        SelectedFilters(state, onEvent)

        showPositionSummary(state)

        showQuickTimeFilters(state, onEvent)

        showTableHeader()


        // This inner column scrolls on its own, so the filters and table header above it stay in
        // place. Every item is composed on each pass, because forEach is used rather than a lazy
        // list.
        Column(
            modifier = Modifier.verticalScroll(
                rememberScrollState()
            ),
            Arrangement.Top,
            Alignment.Start
        ) {
            state.filteredPerformanceList.forEach { item ->
                ClickableHoldingRow(item, onEvent)
            }

        }
    }
}

/**
 * Draws one chip per entry in state.quickTimeFilters. A chip is highlighted only when it equals
 * state.selectedQuickTimeFilter, so no chip is highlighted if the selection matches none of them.
 */
@Composable
fun showQuickTimeFilters(state: PortfolioState, onEvent: (PortfolioEvent) -> Unit) {

    HeightSpacer(Dimens.standard)

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {

        state.quickTimeFilters.forEach { qf ->

            val isSelected = (state.selectedQuickTimeFilter == qf)

            // clickable comes before background and padding in the chain, so the tap area covers
            // the whole padded chip, not just the glyphs.
            Text(
                modifier = Modifier.clickable {
                    // Only sends the choice out; the chip looks selected after the caller returns
                    // a state whose selected filter equals qf.
                    onEvent(PortfolioEvent.DetailFilterSelected(qf))
                }
                    .background(
                        if (isSelected)
                            MaterialTheme.colorScheme.onPrimaryContainer
                        else
                            MaterialTheme.colorScheme.background,
                        if (isSelected)
                            RoundedCornerShape(Dimens.small)
                        else
                            RectangleShape
                    ).padding(Dimens.small),
                text = stringResource(qf.id),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.labelLarge,
                fontWeight = FontWeight.Bold
            )

        }
    }
}

/**
 * Shows a label beside an amount. signed adds a sign prefix and a colour that follows the sign of
 * the amount; a null amount shows the empty-value string.
 */
@Composable
private fun showValueRow(
    label: String,
    value: Double?,
    signed: Boolean
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // weight with fill set to false lets the label shrink and end in an ellipsis when space
        // runs out, without stretching it across the row.
        Text(
            modifier = Modifier.weight(1f, false),
            text = label,
            color = MaterialTheme.colorScheme.outline,
            style = MaterialTheme.typography.labelLarge,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1
        )

        // Each branch ends in a Text call that returns Unit, never null, so the elvis fallback
        // runs only when value itself is null.
        value?.run {
            if (signed) {

                // Only a strictly positive value gets the plus-sign resource. Zero and negative
                // values both take the decoded prefix instead.
                val prefix =
                    if (this > 0) {
                        stringResource(R.string.plus_sign)
                    }
                    else {
                        StringDecoder.decode("Y5G03")
                    }
                // The colour is picked by sign: -3.0 gets the error colour, 12.5 gets
                // secondaryContainer, and 0.0 stays onSurface.
                val valueColor =
                    if (this < 0) {
                        MaterialTheme.colorScheme.error
                    } else if (this > 0) {
                        MaterialTheme.colorScheme.secondaryContainer
                    } else {
                        MaterialTheme.colorScheme.onSurface
                    }
                Text(
                    text = "$prefix${CurrencyFormatter.format(this)}",
                    color = valueColor,
                    style = MaterialTheme.typography.labelLarge
                )
            }

            else {

                Text(
                    modifier = Modifier.weight(1f, false),
                    text = CurrencyFormatter.format(this),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.labelLarge,
                    fontWeight = FontWeight.Medium
                )
            } } ?: run {

            Text(
                modifier = Modifier.weight(1f, false),
                text = stringResource(R.string.empty_investment_value),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.labelLarge,
                fontWeight = FontWeight.Medium
            )

        }
    }
    HeightSpacer(Dimens.xSmall)
}

/**
 * Label on the left and a DeltaText on the right; appendSign, colorize and bold are passed by
 * position to DeltaText's showSign, currency and showPercent.
 */
@Composable
fun showGainLossRow(label: String, amount: Double?, appendSign: Boolean, colorize: Boolean, bold: Boolean) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {

        Text(
            modifier = Modifier.weight(1f, false),
            text = label,
            color = MaterialTheme.colorScheme.outline,
            style = MaterialTheme.typography.labelSmall,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1
        )

        DeltaText(
            value = amount,
            showSign = appendSign,
            currency = colorize,
            showPercent = bold
        )
    }
    HeightSpacer(Dimens.xSmall)
}

/**
 * Cost basis is shown unsigned, while gain or loss per share goes through the signed path, so its
 * prefix and colour follow its sign.
 */
@Composable
private fun showCostBasisRows(costBasis: Double?, gainLossPerShare: Double?) {

    HeightSpacer(Dimens.small)

    showValueRow(
        stringResource(R.string.cost_basis),
        costBasis,
        false
    )

    showValueRow(
        stringResource(R.string.gain_loss_per_share),
        gainLossPerShare,
        true
    )

    HeightSpacer(Dimens.small)
}

/**
 * Two columns: the left one takes half the width and the right one fills what remains after the
 * spacer.
 */
@Composable
fun showPositionSummary(state: PortfolioState) {

    HeightSpacer(Dimens.small)

    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {

        Column(
            modifier = Modifier.fillMaxWidth(.5f),
            Arrangement.Top,
            Alignment.Start
        ) {

            // A null cost basis average falls back to the empty-value resource rather than a
            // formatted zero.
            LabeledRow(
                stringResource(R.string.cost_basis),
                state.costBasisAverage?.run {
                    CurrencyFormatter.format(this)
                } ?: stringResource(R.string.empty_investment_value)
            )

            LabeledRow(
                stringResource(R.string.beg_balance),
                state.beginningBalance?.run {
                    CurrencyFormatter.format(this)
                } ?: StringDecoder.decode("Y5G0k")
            )
        }

        WidthSpacer(Dimens.mediumLarge)

        Column(
            modifier = Modifier.fillMaxWidth(),
            Arrangement.Top,
            Alignment.Start
        ) {

            // tradesAmount goes straight to the formatter, with no null fallback like the one used
            // for the fields around it.
            LabeledRow(stringResource(R.string.trades), CurrencyFormatter.format(state.tradesAmount))

            // Dividends and total gain or loss share the same flags: sign on, colorize on, bold
            // off.
            showGainLossRow(
                stringResource(R.string.dividends),
                state.dividendsAmount,
                true,
                true,
                false
            )

            showGainLossRow(
                stringResource(R.string.total_gain_loss),
                state.totalGainLossAmount,
                true,
                true,
                false
            )
        }

    }
}

@Preview
@Composable
fun showPreview() {
    AppTheme {

    }
}

/**
 * Static captions above the holdings list: the funds label on the left and the quantity, value and
 * gain or loss caption on the right.
 */
@Composable
fun showTableHeader() {

    HeightSpacer(Dimens.standard)

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {

        Text(
            text = stringResource(R.string.funds),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelSmall
        )

        Text(
            text = stringResource(R.string.qty_value_gain_loss),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelSmall
        )

    }
}

/**
 * Details for state.selectedItem. When no item is selected, the name and as-of date show naText,
 * currency fields show the formatted 0.0, trades and dividends show a dash, and every return
 * period shows formatPercent of 0.0.
 */
@Composable
fun showFundDetails(state: PortfolioState, onEvent: (PortfolioEvent) -> Unit) {

    showFundDetailsQuickTimeFilters(state, onEvent)

    HeightSpacer(Dimens.large)

    // Decoded once per composition and used for both the account name and the performance-as-of
    // fallback.
    val naText = StringDecoder.decode("Y5G0H")

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Text(
            text = state.selectedItem?.accountName ?: naText,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.titleMedium
        )

        showCostBasisRows(
            state.selectedItem?.costBasisAverage,
            state.selectedItem?.gainLossPerShare
        )

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            // The facts column is held to 45% of the width, which leaves the rest of the row to
            // the performance table after the spacer.
            Column(
                modifier = Modifier.fillMaxWidth(.45f),
                Arrangement.Top,
                Alignment.Start
            ) {

                LabeledRow(
                    stringResource(R.string.shares),
                    state.selectedItem?.noOfShares.toString()
                )

                LabeledRow(
                    stringResource(R.string.closing_price),
                    CurrencyFormatter.format(state.selectedItem?.closingPrice ?: 0.0)
                )

                LabeledRow(
                    stringResource(R.string.beg_balance),
                    CurrencyFormatter.format(state.selectedItem?.beginningBalance ?: 0.0)
                )

                LabeledRow(
                    stringResource(R.string.trades),
                    state.selectedItem?.tradesAmount?.run {
                        CurrencyFormatter.format(this)
                    } ?: stringResource(R.string.dash)
                )

                LabeledRow(
                    stringResource(R.string.dividends),
                    state.selectedItem?.dividendsAmount?.run {
                        CurrencyFormatter.format(this)
                    } ?: stringResource(R.string.dash)
                )

                // The fees value is first formatted with a decoded pattern, and that text is then
                // placed into the value_percent resource template.
                LabeledRow(
                    stringResource(R.string.fees),
                    String.format(stringResource(R.string.value_percent),
                        String.format(StringDecoder.decode("Y5G0z"),
                            state.selectedItem?.fees
                        )
                    )
                )
            }

            WidthSpacer(Dimens.mediumLarge)

            performanceTable(
                performanceAsOf = state.selectedItem?.performanceAsOf ?: naText,
                oneYear = CurrencyFormatter.formatPercent(
                    state.selectedItem?.oneYearPerformance ?: 0.0
                ),
                threeYears = CurrencyFormatter.formatPercent(
                    state.selectedItem?.threeYearPerformance ?: 0.0
                ),
                fiveYears = CurrencyFormatter.formatPercent(
                    state.selectedItem?.fiveYearPerformance ?: 0.0
                ),
                tenYears = CurrencyFormatter.formatPercent(
                    state.selectedItem?.tenYearPerformance ?: 0.0
                ),
                sinceInception = CurrencyFormatter.formatPercent(
                    state.selectedItem?.sinceInceptionPerformance ?: 0.0
                )
            )

        }
    }
}

/**
 * Matches the performance tab's quick filters, but reads the fund details filter list and
 * selection, uses surfaceVariant behind unselected chips, and sends FundDetailsRequested instead
 * of DetailFilterSelected.
 */
@Composable
fun showFundDetailsQuickTimeFilters(state: PortfolioState, onEvent: (PortfolioEvent) -> Unit) {

    HeightSpacer(Dimens.standard)

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {

        state.fundDetailsQuickTimeFilters.forEach { qf ->

            val isSelected = (state.fundDetailsSelectedQuickTimeFilter == qf)

            Text(
                modifier = Modifier.clickable {
                    onEvent(PortfolioEvent.FundDetailsRequested(qf))
                }
                    .background(
                        if (isSelected)
                            MaterialTheme.colorScheme.onPrimaryContainer
                        else
                            MaterialTheme.colorScheme.surfaceVariant,
                        if (isSelected)
                            RoundedCornerShape(Dimens.small)
                        else
                            RectangleShape
                    ).padding(Dimens.small),
                text = stringResource(qf.id),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.labelLarge,
                fontWeight = FontWeight.Bold
            )

        }
    }
}
