/*
 * Builds the Compose UI for a fund details screen: a centered header with the account value and
 * its change, a key-stats column beside a performance table, and a scrollable page frame around
 * them. fundDetailsContent is the outer frame and takes two composable slots, which can hold
 * headerSection and fundOverview. Every tap is forwarded to a method on the AccountActionCallbacks
 * object. The account type picks the page title, whether the header shows a percent alone or an
 * amount plus a percent, and which buttons and footnotes appear. Numbers go through TextFormatter
 * and string-resource templates, so the private helpers that return strings are composable: they
 * resolve resources during composition.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import ixvora.n739h8.nZDmA2.R
import app.format.DateFormatHelper
import ui.investments.FundDetailsModel
import ui.investments.FundDetailsModel.AccountType
import app.ui.theme.AppTheme
import app.ui.theme.Dimens
import app.ui.common.TextFormatter

import runtime.strings.StringDecoder

/**
 * Lists six account facts as label/value rows. Each nullable figure shows the not-applicable
 * string when it is null instead of being formatted, so a null 52-week low renders that text
 * rather than a number.
 */
@Suppress("FunctionName")
@Composable
private fun keyStats(account: FundDetailsModel.Account) {
    // Takes 45% of the Row's width. In fundOverview the spacer comes next, and the performance
    // table then fills whatever width remains.
    Column(modifier = Modifier.fillMaxWidth(0.45f)) {
        LabeledRow(
            label = stringResource(R.string.actively_managed),
            value = stringResource(if (account.activelyManaged) R.string.yes else R.string.no)
        )
        LabeledRow(
            stringResource(R.string._52_week_high),
            if (account.fiftyTwoWeekHigh == null) stringResource(R.string.not_applicable)
            else TextFormatter.formatCurrency(account.fiftyTwoWeekHigh)
        )
        LabeledRow(
            stringResource(R.string._52_week_low),
            if (account.fiftyTwoWeekLow == null) stringResource(R.string.not_applicable)
            else TextFormatter.formatCurrency(account.fiftyTwoWeekLow)
        )
        LabeledRow(
            stringResource(R.string.price_earnings),
            if (account.priceEarnings == null) stringResource(R.string.not_applicable)
            else TextFormatter.formatCurrency(account.priceEarnings)
        )
        LabeledRow(
            stringResource(R.string.mkt_cap),
            if (account.mktCap == null) stringResource(R.string.not_applicable)
            else TextFormatter.formatCurrency(account.mktCap)
        )
        LabeledRow(
            stringResource(R.string.eps),
            if (account.eps == null) stringResource(R.string.not_applicable)
            else TextFormatter.formatCurrency(account.eps)
        )
    }
}

/**
 * Picks one of four templates by sign and bracket flag. Positive values get a plus-sign template,
 * while zero and negatives fall to the else branch, where no plus is added. Example: 3.0 with
 * brackets goes through plus_value_with_brackets, and -2.5 without brackets is just
 * formatCurrency(-2.5). It is composable only because stringResource must run during composition.
 */
@Suppress("FunctionName")
@Composable
private fun formatPerformance(value: Double, withBrackets: Boolean): String =
    if (value > 0) {
        if (withBrackets) {
            String.format(
                stringResource(R.string.plus_value_with_brackets),
                TextFormatter.formatCurrency(value)
            )
        } else {
            String.format(
                stringResource(R.string.plus_sign_with_value),
                TextFormatter.formatCurrency(value)
            )
        }
    } else {
        if (withBrackets) {
            String.format(
                stringResource(R.string.value_with_brackets_and_percentage),
                TextFormatter.formatCurrency(value)
            )
        } else TextFormatter.formatCurrency(value)
    }

/**
 * Shows the account name, then key stats and the performance table side by side. The performance
 * doubles are formatted here with formatCurrency, so performanceTable receives display strings and
 * only wraps each one in the percent template.
 */
@Composable
fun fundOverview(account: FundDetailsModel.Account) {
    HeightSpacer(Dimens.large)
    Column {
        Text(
            text = TextFormatter.camelCase(account.accountName),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.titleMedium
        )
        HeightSpacer(Dimens.small)
        Row {
            keyStats(account)
            WidthSpacer(Dimens.mediumLarge)
            performanceTable(
                account.performanceAsOf,
                TextFormatter.formatCurrency(account.oneYearPerformance),
                TextFormatter.formatCurrency(account.threeYearPerformance),
                TextFormatter.formatCurrency(account.fiveYearPerformance),
                TextFormatter.formatCurrency(account.tenYearPerformance),
                TextFormatter.formatCurrency(account.sinceInceptionPerformance)
            )
        }
    }
}

/**
 * Renders a GENERAL header inside the app theme with value 0.0 and both change fields null.
 * Through returnsRow this takes the percent-only branch, and the null percent shows the
 * not-applicable text in the outline color.
 */
@Suppress("FunctionName")
@Composable
fun previewFundDetails() {
    AppTheme.ThemedContent {
        headerSection(AccountType.GENERAL, "Fund", 0.0, null, null)
    }
}

/**
 * Takes preformatted strings and places each period's value into the value_percent template. Only
 * the as-of date is converted here.
 */
@Composable
fun performanceTable(
    performanceAsOf: String,
    oneYear: String,
    threeYears: String,
    fiveYears: String,
    tenYears: String,
    sinceInception: String
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // The date is reformatted with a decoded pattern. If the helper yields an empty string,
        // the row shows the not-applicable text instead of a blank value.
        LabeledRow(
            label = stringResource(R.string.performance_as_of_with_footnote),
            value = DateFormatHelper.getDateWithFormat(performanceAsOf, StringDecoder.decode("Yosux"))
                .ifEmpty { stringResource(R.string.not_applicable) }
        )
        LabeledRow(
            label = stringResource(R.string.one_year),
            value = String.format(stringResource(R.string.value_percent), oneYear)
        )
        LabeledRow(
            label = stringResource(R.string.three_years),
            value = String.format(stringResource(R.string.value_percent), threeYears)
        )
        LabeledRow(
            label = stringResource(R.string.five_years),
            value = String.format(stringResource(R.string.value_percent), fiveYears)
        )
        LabeledRow(
            label = stringResource(R.string.ten_years),
            value = String.format(stringResource(R.string.value_percent), tenYears)
        )
        LabeledRow(
            label = stringResource(R.string.since_inception),
            value = String.format(stringResource(R.string.value_percent), sinceInception)
        )
    }
}

// General and trade accounts show only the percent change; the others show the amount and the percent.
@Composable
private fun returnsRow(accountType: AccountType, change: Double?, changePercent: Double?) {
    // Center arrangement keeps the change texts centered under the header value.
    Row(horizontalArrangement = Arrangement.Center) {
        when (accountType) {
            AccountType.GENERAL, AccountType.TRADE -> percentChangeText(changePercent)
            else -> {
                // The amount comes first without brackets, then the percent in brackets, separated
                // by an inline spacer.
                changeValue(change, false)
                WidthSpacer(Dimens.inlineSpacing)
                changeValue(changePercent, true)
            }
        }
    }
}

/**
 * Placeholder for a missing change value. The bracketed variant wraps the empty-investment text in
 * the bracket template so it matches the bracketed percent beside it. The plain variant is the
 * not-applicable text.
 */
@Suppress("FunctionName")
@Composable
private fun emptyValueText(withBrackets: Boolean): String =
    if (withBrackets) {
        String.format(
            stringResource(R.string.value_with_brackets),
            stringResource(R.string.empty_investment_value)
        )
    } else {
        stringResource(R.string.not_applicable)
    }

/**
 * Stacks the title, the value in bold display type, and the returns row, all centered. change and
 * changePercent may be null, and the row's helpers render null as a placeholder.
 */
@Composable
fun headerSection(
    accountType: AccountType,
    title: String,
    value: Double,
    change: Double?,
    changePercent: Double?
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = title,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.titleMedium
        )
        Text(
            text = TextFormatter.formatValue(value),
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.displayMedium
        )
        returnsRow(accountType, change, changePercent)
    }
}

/**
 * Outer page frame: padding on the start, end and bottom but not the top, then a scrolling column.
 * The column holds the title, the two caller slots in order, the research and prospectus menu
 * items, type-specific buttons and footnotes, and the disclosure row. Each tap calls exactly one
 * AccountActionCallbacks method. Apart from the remembered scroll position, this function keeps no
 * state.
 */
@Composable
fun fundDetailsContent(
    accountType: AccountType,
    headerContent: @Composable () -> Unit,
    bodyContent: @Composable () -> Unit,
    callbacks: FundDetailsModel.AccountActionCallbacks
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = Dimens.large, end = Dimens.large, bottom = Dimens.large)
    ) {
        // rememberScrollState keeps the scroll offset across recompositions. The padding sits on
        // the outer column, outside the scroll modifier, so it stays fixed while the content
        // scrolls inside it.
        Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
            Text(
                text = when (accountType) {
                    AccountType.GENERAL, AccountType.TRADE -> stringResource(R.string.fund_details)
                    AccountType.POSITIONS -> stringResource(R.string.position_details)
                    AccountType.PERFORMANCE -> stringResource(R.string.performance_details)
                },
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleMedium
            )
            HeightSpacer(Dimens.large)
            // The header slot is drawn before the body slot, and both sit above the action items.
            headerContent()
            bodyContent()
            HeightSpacer(Dimens.large)
            // The icon name comes from StringDecoder at runtime. The research and prospectus items
            // share the icon size, the tertiary colors and the label style.
            val iconLabel: IconLabel =
                IconLabel(
                    icon = StringDecoder.decode("Yosie"),
                    iconSize = Dimens.iconStandard,
                    iconColor = MaterialTheme.colorScheme.tertiary,
                    label = stringResource(R.string.fund_research),
                    labelColor = MaterialTheme.colorScheme.tertiary,
                    labelStyle = MaterialTheme.typography.labelLarge
                )
            MenuItem(iconLabel) {
                callbacks.onFundResearchEventSent()
            }
            HeightSpacer(Dimens.small)
            val iconLabel2: IconLabel =
                IconLabel(
                    icon = StringDecoder.decode("Yosig"),
                    iconSize = Dimens.iconStandard,
                    iconColor = MaterialTheme.colorScheme.tertiary,
                    label = stringResource(R.string.fund_prospectus),
                    labelColor = MaterialTheme.colorScheme.tertiary,
                    labelStyle = MaterialTheme.typography.labelLarge
                )
            MenuItem(iconLabel2) {
                callbacks.onFundProspectusEventSent()
            }
            HeightSpacer(Dimens.large)
            // TRADE shows both footnotes and no buttons. GENERAL adds a trade button above both
            // footnotes. The else branch covers POSITIONS and PERFORMANCE and shows the
            // transaction history and trade buttons with only the first footnote.
            when (accountType) {
                AccountType.TRADE -> {
                    Text(
                        text = stringResource(R.string.fund_details_footnote),
                        color = MaterialTheme.colorScheme.outline,
                        style = MaterialTheme.typography.bodySmall
                    )
                    HeightSpacer(Dimens.large)
                    Text(
                        text = stringResource(R.string.percent_based_on_one_year_performance),
                        color = MaterialTheme.colorScheme.outline,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
                AccountType.GENERAL -> {
                    IconOutlinedButton(text = stringResource(R.string.trade_funds)) {
                        callbacks.onTradeFundsEventSent()
                    }
                    HeightSpacer(Dimens.large)
                    Text(
                        text = stringResource(R.string.fund_details_footnote),
                        color = MaterialTheme.colorScheme.outline,
                        style = MaterialTheme.typography.bodySmall
                    )
                    HeightSpacer(Dimens.large)
                    Text(
                        text = stringResource(R.string.percent_based_on_one_year_performance),
                        color = MaterialTheme.colorScheme.outline,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
                else -> {
                    IconOutlinedButton(text = stringResource(R.string.transaction_history)) {
                        callbacks.onTransactionHistoryEventSent()
                    }
                    HeightSpacer(Dimens.small)
                    IconOutlinedButton(text = stringResource(R.string.trade_funds)) {
                        callbacks.onTradeFundsEventSent()
                    }
                    HeightSpacer(Dimens.large)
                    Text(
                        text = stringResource(R.string.fund_details_footnote),
                        color = MaterialTheme.colorScheme.outline,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
            // The disclosure row appears for every account type, after the type-specific block.
            DisclosureRow {
                callbacks.onDisclosuresEventSent()
            }
            HeightSpacer(Dimens.large)
        }
    }
}

/**
 * Text and color both come from the same value. Null gives the placeholder in the outline color, a
 * negative value the error color, a positive value secondaryContainer, and exactly 0.0 the outline
 * color. Example: -1.2 renders as formatPerformance(-1.2, withBrackets) in the error color.
 */
@Suppress("FunctionName")
@Composable
private fun changeValue(value: Double?, withBrackets: Boolean) {
    Text(
        text = if (value == null) emptyValueText(withBrackets) else formatPerformance(value, withBrackets),
        color = if (value == null) MaterialTheme.colorScheme.outline else
            if (value < 0.0) MaterialTheme.colorScheme.error else
                if (value > 0.0) MaterialTheme.colorScheme.secondaryContainer else
                    MaterialTheme.colorScheme.outline,
        style = MaterialTheme.typography.titleSmall
    )
}

/**
 * Percent-only variant used for GENERAL and TRADE. Positive values use the plus-sign percent
 * template, zero and negatives the plain percent template, and null the not-applicable text.
 * Colors follow the same rule as changeValue.
 */
@Suppress("FunctionName")
@Composable
private fun percentChangeText(value: Double?) {
    Text(
        text = if (value == null) stringResource(R.string.not_applicable) else
            String.format(
                if (value > 0) stringResource(R.string.plus_sign_with_value_percent)
                else stringResource(R.string.value_percent),
                TextFormatter.formatCurrency(value)
            ),
        color = if (value == null) MaterialTheme.colorScheme.outline else
            if (value < 0.0) MaterialTheme.colorScheme.error else
                if (value > 0.0) MaterialTheme.colorScheme.secondaryContainer else
                    MaterialTheme.colorScheme.outline,
        style = MaterialTheme.typography.titleSmall
    )
}
