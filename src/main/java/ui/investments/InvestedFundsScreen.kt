/*
 * Renders a card with a total invested balance and the per-account balances that make it up.
 * TotalInvestedFundsCard puts a header at the start and a breakdown at the end. The breakdown
 * reads the current screen width and either lists the balances in an end-aligned column or draws a
 * clickable toggle with a DropdownMenu. All data comes from one AllocationModels.BrokerageFunds
 * value, and the card keeps no state of its own: the menu is open only while showDropdown is true,
 * and the caller must flip that flag when onToggleDropdown fires. Null account balances are
 * skipped in both layouts.
 */
package ui.investments

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

import app.ui.components.AmountTextView
import app.ui.components.AutoSizeTextStyle
import app.ui.components.HeightSpacer
import app.ui.common.TextFormatter
import app.ui.theme.AppFonts
import app.ui.theme.AppTheme
import app.ui.theme.Dimens

import ixvora.n739h8.nZDmA2.R

import runtime.strings.StringDecoder

/**
 * Composable for displaying the total invested funds and its breakdown.
 * It includes a header with the total amount and a per-account breakdown, shown as a column
 * on wide screens and behind a dropdown otherwise.
 *
 * @param totalInvestedFundsUI The data object containing the total and breakdown of invested funds.
 * @param onToggleDropdown Lambda to toggle the visibility of the dropdown.
 */
@Composable
fun TotalInvestedFundsCard(
    totalInvestedFundsUI: AllocationModels.BrokerageFunds,
    onToggleDropdown: () -> Unit,
) {
    Card(
        colors =
            CardDefaults.cardColors(
                containerColor = colorResource(id = R.color.darker_card_background),
            ),
        elevation = CardDefaults.elevatedCardElevation(),
    ) {
        Column(
            modifier =
                Modifier
                    .padding(Dimens.large)
                    .fillMaxWidth(),
        ) {
            Row(
                Modifier.fillMaxSize(),
            ) {
                TotalInvestedHeader(totalInvestedFundsUI)
                // The weighted spacer takes all free width in the row, so the header stays at the
                // start and the breakdown is pushed to the end edge.
                Spacer(Modifier.weight(1f))
                TotalInvestedBreakdown(totalInvestedFundsUI, onToggleDropdown)
            }
        }
    }
}

// Wide screens show every balance in a column; narrow ones put them behind a dropdown.
@Composable
private fun TotalInvestedBreakdown(
    totalInvestedFunds: AllocationModels.BrokerageFunds,
    onToggleOverlay: () -> Unit,
) {
    // The screen width is read during composition, so a configuration change that alters it
    // recomposes this call and can switch between the two layouts.
    val info = LocalConfiguration.current
    with(info.screenWidthDp.dp) {
        // The comparison is strict: a 360dp-wide screen gets the dropdown, while a 361dp one gets
        // the column.
        if (this > 360.dp) {
            FundsColumnEnd(totalInvestedFunds)
        } else {
            TotalInvestedDropdown(totalInvestedFunds, onToggleOverlay)
        }
    }
}

@Composable
private fun TotalInvestedHeader(totalInvestedFunds: AllocationModels.BrokerageFunds) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(id = R.string.total_invested_funds),
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.bodyLarge,
        )
        // A null totalBalance is shown as a formatted zero rather than hiding the amount, and the
        // text is held to one line with displaySmall as its largest size.
        AmountTextView(
            TextFormatter.formatAmount(totalInvestedFunds.totalBalance ?: 0.0),
            textStyle =
                AutoSizeTextStyle(
                    maxTextSize = MaterialTheme.typography.displaySmall.fontSize,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                ),
        )
        // The as-of line appears only for a non-empty asOfDate, and the as_of string serves as the
        // format pattern with asOfDate as its one argument.
        if (totalInvestedFunds.asOfDate.isNotEmpty()) {
            Text(
                text =
                    String.format(
                        stringResource(id = R.string.as_of),
                        totalInvestedFunds.asOfDate,
                    ),
                color = MaterialTheme.colorScheme.outline,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

@Composable
private fun TotalInvestedDropdown(
    totalInvestedFundsUI: AllocationModels.BrokerageFunds,
    onToggleOverlay: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxHeight(),
        horizontalAlignment = Alignment.Start,
    ) {
        // The top spacer grows from large to xLarge when asOfDate is present, so the toggle sits
        // lower beside a header that has one more line.
        HeightSpacer(if (totalInvestedFundsUI.asOfDate.isEmpty()) Dimens.large else Dimens.xLarge)
        // The toggle is a decoded string drawn in the app font at icon size. Tapping it only calls
        // onToggleOverlay, so whether the menu opens is left to the caller.
        Text(
            text = StringDecoder.decode("YNTow"),
            modifier =
                Modifier.clickable {
                    onToggleOverlay()
                },
            color = MaterialTheme.colorScheme.outline,
            fontSize = Dimens.iconStandard,
            fontFamily = AppFonts.tyrianFontFamily,
        )
    }
    val screenWidthDp = LocalConfiguration.current.screenWidthDp.dp
    // The menu spans the screen minus Dimens.large on each side. The offset below is (W − (W −
    // 2·large)) / 2, which reduces to exactly Dimens.large, so the menu sits centred.
    val dropDownWidth: Dp = screenWidthDp - (Dimens.large * 2)
    // Both dismissing the menu and tapping the toggle call the same lambda, so the caller's
    // showDropdown flag alone decides whether the menu is expanded.
    DropdownMenu(
        expanded = totalInvestedFundsUI.showDropdown,
        onDismissRequest = onToggleOverlay,
        modifier =
            Modifier
                .width(dropDownWidth)
                .background(color = MaterialTheme.colorScheme.surfaceVariant),
        offset = DpOffset((screenWidthDp - dropDownWidth) / 2, 0.dp),
    ) {
        // Rows follow a fixed order of hsaBalance, msaBalance and brokerageBalance, and each
        // appears only when its balance is non-null. If all three are null, the menu opens with no
        // rows.
        totalInvestedFundsUI.hsaBalance?.let {
            FundBalanceRow(
                stringResource(id = R.string.healthequity_hsa),
                it,
            )
        }
        totalInvestedFundsUI.msaBalance?.let {
            FundBalanceRow(
                stringResource(id = R.string.archer_msa),
                it,
            )
        }
        totalInvestedFundsUI.brokerageBalance?.let {
            FundBalanceRow(
                stringResource(id = R.string.schwab_brokerage),
                it,
            )
        }
    }
}

@Composable
private fun FundsColumnEnd(
    totalInvestedFunds: AllocationModels.BrokerageFunds,
) {
    Column(
        horizontalAlignment = Alignment.End,
    ) {
        // This uses the same order and null-skipping as the dropdown, but with the shorter hsa and
        // brokerage labels, for screens wider than 360dp.
        totalInvestedFunds.hsaBalance?.let {
            FundBalanceCompact(
                stringResource(id = R.string.hsa),
                it,
            )
        }
        totalInvestedFunds.msaBalance?.let {
            FundBalanceCompact(
                stringResource(id = R.string.archer_msa),
                it,
            )
        }
        totalInvestedFunds.brokerageBalance?.let {
            FundBalanceCompact(
                stringResource(id = R.string.brokerage),
                it,
            )
        }
    }
}

/**
 * Emits a label, an amount and a small spacer straight into the caller's column with no wrapping
 * layout, so they take FundsColumnEnd's end alignment.
 */
@Composable
private fun FundBalanceCompact(
    label: String,
    balance: Double,
) {
    Text(
        label,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall,
    )
    Text(
        TextFormatter.getUSFormattedAmount(balance, 2),
        color = MaterialTheme.colorScheme.onSurface,
        fontWeight = FontWeight.Medium,
        style = MaterialTheme.typography.bodyMedium,
    )
    HeightSpacer(Dimens.small)
}

@Composable
private fun FundBalanceRow(
    label: String,
    balance: Double,
) {
    // fillMaxWidth lets each row span the menu width, and the weighted spacer inside pushes the
    // amount to the end.
    Row(
        Modifier.fillMaxWidth().padding(Dimens.medium),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Text(label, color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.bodyLarge)
        Spacer(Modifier.weight(1f))
        Text(
            TextFormatter.getUSFormattedAmount(balance, 2),
            color = MaterialTheme.colorScheme.outline,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

/**
 * The preview sets all three balances and leaves the dropdown closed. Because its toggle lambda
 * does nothing, tapping the glyph in a narrow preview never opens the menu.
 */
@Preview
@Composable
private fun InvestedFundsPreview() {
    AppTheme {
        Box(Modifier.background(MaterialTheme.colorScheme.background).fillMaxSize()) {
            TotalInvestedFundsCard(
                AllocationModels.BrokerageFunds(
                    hsaBalance = 3906.73,
                    brokerageBalance = 68250.0,
                    msaBalance = 1850.0,
                    asOfDate = "2023-10-01",
                    showDropdown = false,
                ),
                onToggleDropdown = { /* no-op */ },
            )
        }
    }
}
