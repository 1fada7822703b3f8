/*
 * Renders one fund's row in a rebalancing list as Compose UI. The row has a header with the
 * symbol, account name and status badge. Beside it sits a stepper made of a minus button, a
 * numeric allocation field and a plus button. Below, an optional summary card shows metrics and
 * links. ExpandableFundSection is the entry point: it owns the FocusRequester, passes the fund's
 * maximDesireHoldingPercent down as the field's cap, and shows FundSummaryCard only while
 * fund.isDetailSectionExpanded is true. No composable here holds the allocation text; each reads
 * fund.allocationAmount and hands edits, steps, toggles and link taps back through callbacks, so
 * the caller must update the FundHolding for the screen to change.
 */
package app.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource
import ixvora.n739h8.nZDmA2.R.string as StringRes
import app.format.DateFormatHelper
import app.ui.targets.RebalanceViewModel.RebalanceAction
import ui.trades.TradeMapper
import app.ui.theme.AppTheme
import app.ui.theme.Dimens
import app.ui.theme.tyrianFontFamily
import app.ui.theme.ScreenScaffold
import runtime.strings.StringDecoder

/**
 * Numeric allocation field whose text is always fund.allocationAmount. An edit is forwarded,
 * trimmed, through onAllocationChange only when isValidAllocation accepts it. Otherwise it is
 * dropped, and the field keeps showing the old value on the next composition. Example with
 * maxAllocationPercent 40: typing "35" is passed on, "45" or "3a" is ignored, and clearing the
 * field passes "".
 */
@Composable
private fun AllocationInput(fund: FundHolding, maxAllocationPercent: Int, onAllocationChange: (String) -> Unit, requester: FocusRequester) {
    Box(Modifier.border(BorderStroke(Dimens.line, MaterialTheme.colorScheme.inverseSurface), RoundedCornerShape(Dimens.xxSmall)), contentAlignment = Alignment.Center) {
        val fontStyle = LocalTextStyle.current.copy(color = MaterialTheme.colorScheme.onSurface, fontSize = MaterialTheme.typography.titleLarge.fontSize, textAlign = TextAlign.End)
        // The selection is rebuilt on each composition as a collapsed cursor after the last
        // character, so the cursor returns to the end of the text whenever the field recomposes,
        // even if the user tapped elsewhere.
        val textFieldValue = TextFieldValue(text = fund.allocationAmount, selection = TextRange(fund.allocationAmount.length))
        // The focusRequester is attached to the Row inside decorationBox, so the requester passed
        // down from ExpandableFundSection targets the wrapper around the inner text field.
        // BasicTextField draws the editable text only where innerTextField is called inside that
        // Row.
        BasicTextField(value = textFieldValue, onValueChange = { input ->
            if (isValidAllocation(maxAllocationPercent, input.text)) {
                onAllocationChange(input.text.trim())
            }
        }, modifier = Modifier.size(60.dp, 44.dp).padding(vertical = Dimens.small, horizontal = Dimens.medium), textStyle = fontStyle, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done), singleLine = true, visualTransformation = DigitsVisualTransformation(), cursorBrush = SolidColor(MaterialTheme.colorScheme.primary), decorationBox = { innerTextField ->
            Row(Modifier.focusRequester(requester), Arrangement.Start, Alignment.Top) {
                innerTextField()
            }
        })
    }
}

// Empty input, or a whole number within 0..maxAllocation, is accepted.
private fun isValidAllocation(maxAllocation: Int, input: String) = (input.isEmpty() || (input.toIntOrNull()?.takeIf { it in 0..maxAllocation } != null))

/**
 * Splits the header into two halves. The left Column takes half the width for the symbol, the
 * badge and up to two lines of account name. The right Column fills the rest with the stepper
 * aligned to the end. maxAllocation and requester pass straight through to AllocationInput, and
 * the step callbacks go to the two buttons unchanged.
 */
@Composable
private fun FundHeader(fund: FundHolding, maxAllocation: Int, onIncrement: () -> Unit, onDecrement: () -> Unit, onAllocationChange: (String) -> Unit, requester: FocusRequester) {
    Row {
        Column(modifier = Modifier.fillMaxWidth(0.5f)) {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text(text = fund.nasdaqSymbol, color = MaterialTheme.colorScheme.onSurfaceVariant, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                WidthSpacer(Dimens.small)
                AccountStatusBadge(fund)
            }
            HeightSpacer(Dimens.small)
            Text(text = fund.accountName, color = MaterialTheme.colorScheme.outline, overflow = TextOverflow.Ellipsis, maxLines = 2, style = MaterialTheme.typography.bodySmall)
        }
        WidthSpacer(Dimens.standard)
        Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.End) {
            Row(Modifier.padding(top = Dimens.xxSmall), verticalAlignment = Alignment.CenterVertically) {
                DecrementButton(fund, onDecrement)
                WidthSpacer(Dimens.medium)
                AllocationInput(fund, maxAllocation, onAllocationChange, requester)
                WidthSpacer(Dimens.medium)
                IncrementButton(fund, onIncrement)
            }
        }
    }
}

/**
 * One label/value line. The label's weight with fill false lets it shrink and ellipsize to a
 * single line, so a long label never pushes the value out while the value keeps its full width.
 * The trailing HeightSpacer is emitted into the caller's layout after the Row, which spaces
 * consecutive rows apart.
 */
@Composable
private fun MetricRow(label: String, value: String, color: Color) {
    Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.CenterVertically) {
        Text(text = label, modifier = Modifier.weight(1f, false), color = MaterialTheme.colorScheme.outline, overflow = TextOverflow.Ellipsis, maxLines = 1, style = MaterialTheme.typography.labelSmall)
        Text(text = value, color = color, style = MaterialTheme.typography.labelMedium)
    }
    HeightSpacer(Dimens.xSmall)
}

/**
 * Shows two columns of metrics, the left at 45 percent width for fund attributes and the right for
 * performance, followed by a row of tappable links. The fund details link sends
 * RebalanceAction.ShowFundDetails carrying this fund to onAction. The transaction history link
 * appears only when fund.showTransactionHistory is true, and it calls onTransactionHistoryClick.
 */
@Composable
fun FundSummaryCard(fund: FundHolding, onAction: (RebalanceAction) -> Unit, onTransactionHistoryClick: () -> Unit) {
    Column {
        Row {
            Column(Modifier.fillMaxWidth(0.45f)) {
                // floatFormat is a format pattern taken from StringDecoder. It is applied to each
                // float percentage first, and the result is then inserted into the value_percent
                // resource, so those values pass through two format steps.
                val floatFormat = StringDecoder.decode("YosBk")
                MetricRow(stringResource(StringRes.asset_class), fund.assetClass, MaterialTheme.colorScheme.onSurface)
                MetricRow(stringResource(StringRes.actively_managed), stringResource(if (fund.activelyManaged) StringRes.yes else StringRes.no), MaterialTheme.colorScheme.onSurface)
                MetricRow(stringResource(StringRes.est_holding), String.format(stringResource(StringRes.value_percent), String.format(floatFormat, fund.currentHoldingPercent)), MaterialTheme.colorScheme.onSurface)
                // Target allocation skips floatFormat and truncates with toInt, so a
                // desiredHoldingPercent of 12.9 is shown as 12.
                MetricRow(stringResource(StringRes.target_allocation), String.format(stringResource(StringRes.value_percent), fund.desiredHoldingPercent.toInt()), MaterialTheme.colorScheme.onSurface)
                MetricRow(stringResource(StringRes.oer_gross), String.format(stringResource(StringRes.value_percent), String.format(floatFormat, fund.oerGross)), MaterialTheme.colorScheme.onSurface)
                MetricRow(stringResource(StringRes.oer_net), String.format(stringResource(StringRes.value_percent), String.format(floatFormat, fund.oerNet)), MaterialTheme.colorScheme.onSurface)
            }
            WidthSpacer(Dimens.mediumLarge)
            Column(Modifier.fillMaxWidth()) {
                val performanceLabel = stringResource(StringRes.performance_as_of)
                // The performance date is formatted with a pattern from StringDecoder. When
                // DateFormatHelper returns an empty string, the not_applicable resource is shown
                // instead. This row alone uses the secondaryContainer color.
                val displayDate = DateFormatHelper.getDateWithFormat(fund.performanceAsOf, StringDecoder.decode("YosB7")).ifEmpty { stringResource(StringRes.not_applicable) }
                MetricRow(performanceLabel, displayDate, MaterialTheme.colorScheme.secondaryContainer)
                // The performance values go into value_percent as they are, without the
                // floatFormat step used in the left column.
                MetricRow(stringResource(StringRes.one_year), String.format(stringResource(StringRes.value_percent), fund.oneYearPerformance), MaterialTheme.colorScheme.onSurface)
                MetricRow(stringResource(StringRes.three_years), String.format(stringResource(StringRes.value_percent), fund.threeYearPerformance), MaterialTheme.colorScheme.onSurface)
                MetricRow(stringResource(StringRes.five_years), String.format(stringResource(StringRes.value_percent), fund.fiveYearPerformance), MaterialTheme.colorScheme.onSurface)
                MetricRow(stringResource(StringRes.ten_years), String.format(stringResource(StringRes.value_percent), fund.tenYearPerformance), MaterialTheme.colorScheme.onSurface)
                MetricRow(stringResource(StringRes.since_inception), String.format(stringResource(StringRes.value_percent), fund.sinceInceptionPerformance), MaterialTheme.colorScheme.onSurface)
            }
        }
        HeightSpacer(Dimens.highSmall)
        Row {
            Text(text = stringResource(StringRes.fund_details), color = MaterialTheme.colorScheme.tertiary, style = MaterialTheme.typography.labelLarge, modifier = Modifier.clickable(onClick = { onAction(RebalanceAction.ShowFundDetails(fund)) }))
            if (fund.showTransactionHistory) {
                WidthSpacer(Dimens.standard)
                Text(text = stringResource(StringRes.transaction_history), color = MaterialTheme.colorScheme.tertiary, style = MaterialTheme.typography.labelLarge, modifier = Modifier.clickable(onClick = { onTransactionHistoryClick() }))
            }
        }
        WidthSpacer(Dimens.standard)
    }
}

/**
 * A glyph from StringDecoder, chosen by isDetailSectionExpanded, acts as the expand/collapse
 * toggle. It carries the expand string as its accessibility label in both states. remember keeps a
 * single FocusRequester for this section, so the same requester reaches AllocationInput across
 * recompositions.
 */
@Composable
fun ExpandableFundSection(fund: FundHolding, onToggleExpanded: () -> Unit, onAllocationChange: (String) -> Unit, onIncrement: () -> Unit, onDecrement: () -> Unit, onAction: (RebalanceAction) -> Unit, onTransactionHistoryClick: () -> Unit) {
    val requester = remember { FocusRequester() }
    val unfold = stringResource(StringRes.expand)
    Column {
        Row(Modifier.padding(top = Dimens.medium)) {
            // The glyph depends only on fund.isDetailSectionExpanded. Tapping calls
            // onToggleExpanded, and the glyph flips only once the caller updates that flag.
            val expand = if (!fund.isDetailSectionExpanded) { StringDecoder.decode("YosB5") } else { StringDecoder.decode("YosBN") }
            Text(
                text = expand,
                color = MaterialTheme.colorScheme.tertiary,
                fontSize = Dimens.textSize,
                fontFamily = tyrianFontFamily,
                modifier = Modifier.align(Alignment.Top).clickable(onClick = { onToggleExpanded() }).semantics { contentDescription = unfold }
            )
            Column(Modifier.fillMaxWidth().padding(top = Dimens.xxSmall)) {
                // maximDesireHoldingPercent is truncated with toInt to become the field's upper
                // bound, so 49.9 caps typed input at 49.
                FundHeader(fund, fund.maximDesireHoldingPercent.toInt(), onIncrement, onDecrement, onAllocationChange, requester)
                HeightSpacer(Dimens.standard)
                if (fund.isDetailSectionExpanded) {
                    FundSummaryCard(fund, onAction, onTransactionHistoryClick)
                }
            }
        }
        HorizontalDivider(Modifier.padding(top = Dimens.xxSmall), Dimens.line, MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

/**
 * Draws a pill beside the symbol. A closed account shows the closed label on the outline color.
 * Otherwise the badge shows the asset class as mapped by TradeMapper.getTradesAssetClass, on
 * outlineVariant.
 */
@Composable
private fun AccountStatusBadge(fund: FundHolding) {
    if (fund.isAccountClosed) {
        Text(text = stringResource(id = StringRes.closed), color = MaterialTheme.colorScheme.onSecondary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelSmall, modifier = Modifier.background(MaterialTheme.colorScheme.outline, RoundedCornerShape(Dimens.medium)).padding(start = Dimens.xSmall, top = Dimens.xxxSmall, end = Dimens.xSmall, bottom = Dimens.xxxSmall))
    } else {
        Text(text = TradeMapper.getTradesAssetClass(fund.assetClass), color = MaterialTheme.colorScheme.onSurfaceVariant, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelSmall, modifier = Modifier.background(MaterialTheme.colorScheme.outlineVariant, RoundedCornerShape(Dimens.medium)).padding(start = Dimens.xSmall, top = Dimens.xxxSmall, end = Dimens.xSmall, bottom = Dimens.xxxSmall))
    }
}

/**
 * Enabled only when the allocation is non-empty and not zero, so both "" and "0" grey it out and
 * ignore taps. The glyph comes from StringDecoder, and the decrement string is its accessibility
 * label.
 */
@Composable
private fun DecrementButton(fund: FundHolding, onClick: () -> Unit) {
    val decrement = stringResource(StringRes.decrement)
    val isClickable = fund.allocationAmount.isNotEmpty() && fund.allocationAmount.toInt() != 0
    Text(text = StringDecoder.decode("Yosua"), modifier = Modifier.semantics { contentDescription = decrement }.clickable(enabled = isClickable, role = Role.Button, onClick = onClick), color = if (isClickable) { MaterialTheme.colorScheme.tertiary } else { MaterialTheme.colorScheme.onSurfaceVariant }, fontSize = Dimens.stepperTextSize, fontFamily = tyrianFontFamily)
}

/**
 * Enabled when the allocation is empty or reads any value other than 100. For a closed account,
 * alpha 0 hides it and clicks are disabled, yet it still occupies layout space, so the stepper
 * keeps its shape. Its color follows isClickable alone, not the closed state.
 */
@Composable
private fun IncrementButton(fund: FundHolding, onClick: () -> Unit) {
    val increment = stringResource(StringRes.increment)
    val isClickable = (fund.allocationAmount.isEmpty() || fund.allocationAmount.toInt() != 100)
    Text(text = StringDecoder.decode("YosuK"), modifier = Modifier.semantics { contentDescription = increment }.alpha(if (fund.isAccountClosed) 0f else 1f).clickable(enabled = isClickable && !fund.isAccountClosed, role = Role.Button, onClick = onClick), color = if (isClickable) { MaterialTheme.colorScheme.tertiary } else { MaterialTheme.colorScheme.onSurfaceVariant }, fontSize = Dimens.stepperTextSize, fontFamily = tyrianFontFamily)
}

/**
 * Composes an empty ScreenScaffold inside AppTheme; none of the fund composables above are drawn.
 */
@Composable
fun FundDetailsPreview() {
    AppTheme { ScreenScaffold {} }
}
