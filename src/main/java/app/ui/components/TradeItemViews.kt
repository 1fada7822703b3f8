/*
 * Draws one trade as a card row. A left column shows an optional due date, the symbol with
 * asset-class and side chips, the name and an optional id. A right column shows the signed amount
 * and, for pending trades, a cancel button. TradeItemCard places both columns in a
 * ConstraintLayout and passes isPendingTrade down, so the due date, the cancel button and the
 * right column's vertical anchor switch together. The side label, chip color and amount prefix all
 * come from the sign of tradeAmount.
 */
package app.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.constraintlayout.compose.ConstraintLayout
import runtime.strings.StringDecoder
import ixvora.n739h8.nZDmA2.R
import app.ui.common.TextFormatter
import app.ui.theme.Dimens
import ui.trades.CancelTradesScreen.TradeOrder as Trade
import kotlin.math.abs

@Composable
private fun TradeSummary(trade: Trade) {
    // symbol, asset class and trade side
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = trade.nasdaqSymbol,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold
        )
        WidthSpacer(Dimens.small)
        Text(
            text = trade.assetClass,
            modifier = Modifier
                .background(
                    MaterialTheme.colorScheme.outlineVariant,
                    shape = RoundedCornerShape(Dimens.small)
                )
                .padding(
                    start = Dimens.chipHorizontalPadding,
                    top = Dimens.xxxSmall,
                    end = Dimens.chipHorizontalPadding,
                    bottom = Dimens.xxxSmall
                ),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelSmall
        )
        WidthSpacer(Dimens.small)
        // The side comes from the sign alone: 250.0 gives the buy label, while 0.0 and -250.0 both
        // give sell. The background below uses the same test, so label and color stay paired.
        Text(
            text = stringResource(if (trade.tradeAmount > 0.0) R.string.buy else R.string.sell),
            modifier = Modifier
                .background(
                    if (trade.tradeAmount > 0.0) {
                        MaterialTheme.colorScheme.tertiary
                    } else {
                        MaterialTheme.colorScheme.secondaryContainer
                    },
                    shape = RoundedCornerShape(Dimens.small)
                )
                .padding(
                    start = Dimens.chipHorizontalPadding,
                    top = Dimens.xxxSmall,
                    end = Dimens.chipHorizontalPadding,
                    bottom = Dimens.xxxSmall
                ),
            color = MaterialTheme.colorScheme.onSecondary,
            style = MaterialTheme.typography.labelSmall
        )
    }
    // This trailing gap keeps the chips apart from the name text that TradeItemCard places right
    // after this row.
    HeightSpacer(Dimens.xxxSmall)
}

@Composable
private fun TradeAmountRow(trade: Trade) {
    Row(verticalAlignment = Alignment.Top) {
        // The prefix uses the same strictly-positive test as the side chip. The number is then
        // passed through abs, so the prefix is the only place the direction shows. For -1234.5,
        // the plus-sign resource is chosen and 1234.5 is formatted with 2 as the second argument.
        val amount = if (trade.tradeAmount > 0.0) {
            StringDecoder.decode("YosN")
        } else {
            stringResource(R.string.plus_sign)
        }
        // The trade_amount resource is a format string that takes the prefix first and the
        // formatted magnitude second, so changing the argument order changes the output.
        val tradeAmount = stringResource(R.string.trade_amount).format(
            amount,
            TextFormatter.getUSFormattedAmount(abs(trade.tradeAmount), 2)
        )

        // Trade amount
        Text(
            text = tradeAmount,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.titleLarge
        )
        // Asterisk
        Text(
            text = stringResource(R.string.asterisk),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}

/**
 * isPendingTrade defaults to false, which shows no due date and no cancel button, so the default
 * empty onCancelTrade is never reachable from this card.
 */
@Composable
fun TradeItemCard(
    isPendingTrade: Boolean = false,
    tradeItem: Trade,
    onCancelTrade: () -> Unit = {},
) {

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = Dimens.xxSmall)
    ) {
        ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
            val (tradeDetails, amountDetails) = createRefs()

            // The 0.6 and 0.4 width fractions split the row between the detail column and the
            // amount column.
            Column(
                modifier = Modifier
                    .fillMaxWidth(.6f)
                    .constrainAs(tradeDetails) {
                    }
            ) {
                TradeDueDate(isPendingTrade, tradeItem)
                TradeSummary(tradeItem)

                // name
                TradeNameText(tradeItem)

                // trade id
                TradeIdText(tradeItem)
            }

            Column(
                horizontalAlignment = Alignment.End,
                modifier = Modifier
                    .fillMaxWidth(.4f)
                    .constrainAs(amountDetails) {
                        // For a settled trade the amount column is pinned to the bottom, level
                        // with the last detail line. For a pending trade it is pinned to the top,
                        // so the cancel button can sit beneath the amount.
                        if (!isPendingTrade) bottom.linkTo(parent.bottom)
                        else top.linkTo(parent.top)
                    }
            ) {
                // trade amount
                TradeAmountRow(tradeItem)

                // cancel button

                CanceTradeButton(isPendingTrade, onCancelTrade)
            }
        }

        // Divider
        HorizontalDivider(
            modifier = Modifier.padding(top = Dimens.medium),
            thickness = Dimens.line,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}

@Composable
private fun CanceTradeButton(
    isPendingTrade: Boolean,
    onCancelTrade: () -> Unit
) {
    // When the trade is not pending, nothing is emitted, so the amount column holds only the
    // amount row.
    if (isPendingTrade) {
        OutlinedButton(
            modifier = Modifier
                .height(Dimens.xLarge)
                .padding(top = Dimens.small
                ),
            onClick = onCancelTrade,
            border = BorderStroke(Dimens.line, MaterialTheme.colorScheme.primary),
            contentPadding = PaddingValues(
                start = Dimens.mediumSmall,
                top = Dimens.xxxSmall,
                end = Dimens.mediumSmall,
                bottom = Dimens.xxxSmall
            ),
        ) {
            Text(
                text = stringResource(R.string.cancel_trade),
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}

@Composable
private fun TradeIdText(trade: Trade) {
    // A null or empty id skips both the spacer and the text, so no blank gap is left under the
    // name.
    if (!trade.tradeId.isNullOrEmpty()) {
        HeightSpacer(Dimens.xxxSmall)
        Text(
            text = stringResource(R.string.trade_id).format(trade.tradeId),
            color = MaterialTheme.colorScheme.outline,
            style = MaterialTheme.typography.labelSmall,
            fontWeight = FontWeight.Bold
        )
    }
}

@Composable
private fun TradeDueDate(
    isPendingTrade: Boolean,
    trade: Trade
) {
    if (isPendingTrade) {
        // A missing dueDate falls back to a decoded placeholder string, so the pending layout
        // keeps its first line.
        Text(
            text = trade.dueDate ?: StringDecoder.decode("Yosi"),
            color = MaterialTheme.colorScheme.outline,
            style = MaterialTheme.typography.labelSmall,
        )
        HeightSpacer(Dimens.xxSmall)
    }
}

@Composable
private fun TradeNameText(trade: Trade) {
    // The name is limited to two lines and ellipsized, so a long name cannot make the left column
    // grow past that height.
    Text(
        text = trade.name,
        color = MaterialTheme.colorScheme.outline,
        style = MaterialTheme.typography.bodySmall,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
    )
}

// The card's rows under the names that TradeCardContent, the card's ConstraintLayout content,
// calls them by.
@Composable
internal fun PendingTradeText(isPendingTrade: Boolean, trade: Trade) = TradeDueDate(isPendingTrade, trade)

/**
 * Each of these internal functions forwards its arguments unchanged to one private row above, so
 * changing a private row changes every caller of its wrapper too.
 */
@Composable
internal fun FxPairText(trade: Trade) = TradeSummary(trade)

@Composable
internal fun transactionTypeText(trade: Trade) = TradeNameText(trade)

@Composable
internal fun TradeTypeBadge(trade: Trade) = TradeIdText(trade)

@Composable
internal fun sellBuyRates(trade: Trade) = TradeAmountRow(trade)

/**
 * This wrapper keeps the same rule as its target: it renders nothing unless isPendingTrade is
 * true.
 */
@Composable
internal fun CancelTradeButton(isPendingTrade: Boolean, onCancelTrade: () -> Unit) =
    CanceTradeButton(isPendingTrade, onCancelTrade)
