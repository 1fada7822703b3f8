package app.ui.surface2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.common.TextFormatter
import app.ui.surface2.BottomNavContract.TradeItem
import app.ui.theme.Dimens
import ixvora.n739h8.nZDmA2.R

/** What a trade card's taps do: leave or cancel the trade, open it, and its editable figures. */
data class ItemActions(
    val onExit: () -> Unit,
    val onToggleSwipe: () -> Unit,
    val onCancel: () -> Unit,
    val onDetail: () -> Unit,
    val onSaveTargetProfit: () -> Unit,
    val onEntryTax: () -> Unit,
    val onExitTax: () -> Unit,
    val onPlatformFee: () -> Unit,
)

/**
 * One trade, written from its preview (`ScreenLambdas`): the fund, its type, amount and period,
 * where it was entered (and exited), the profit target, taxes, fee and quantity. A tap opens the
 * trade; an open trade can be exited, one not yet bought cancelled.
 */
@Composable
fun TradeItemCard(trade: TradeItem, itemActions: ItemActions) {
    /**
     * The whole card opens the trade. The figure buttons inside take their own taps instead.
     */
    Card(onClick = itemActions.onDetail, modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(Dimens.standard)) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                Text(trade.item, style = MaterialTheme.typography.titleMedium)
                Text(trade.type, style = MaterialTheme.typography.labelLarge)
            }
            Text("${trade.amount} · ${trade.period}", style = MaterialTheme.typography.bodyMedium)
            // Both the entry point and the exit point toggle the swipe rather than edit a value.
            Figure(TextFormatter.formatCurrency(trade.entryPoint), itemActions.onToggleSwipe)
            // The exit point shows only once the trade is exited.
            if (trade.isExited) Figure(TextFormatter.formatCurrency(trade.exitPoint), itemActions.onToggleSwipe)
            Figure(TextFormatter.formatCurrency(trade.targetProfit), itemActions.onSaveTargetProfit)
            Figure(TextFormatter.formatCurrency(trade.entryTax), itemActions.onEntryTax)
            Figure(TextFormatter.formatCurrency(trade.exitTax), itemActions.onExitTax)
            Figure(TextFormatter.formatCurrency(trade.platformFee), itemActions.onPlatformFee)
            // Plain Double text, unlike the currency figures: a quantity of 3 shows as "3.0".
            Text(trade.quantity.toString(), style = MaterialTheme.typography.bodyMedium)
            Row(horizontalArrangement = Arrangement.End, modifier = Modifier.fillMaxWidth()) {
                // Cancel is offered only before purchase and Exit only until exited, so a trade
                // that is both bought and exited shows neither.
                if (!trade.isPurchased) TextButton(onClick = itemActions.onCancel) { Text(stringResource(R.string.cancel)) }
                if (!trade.isExited) TextButton(onClick = itemActions.onExit) { Text(stringResource(R.string.exit)) }
            }
        }
    }
}

/**
 * A text button, so a tap on a figure runs its own action and not the card's onDetail.
 */
@Composable
private fun Figure(value: String, onClick: () -> Unit) {
    TextButton(onClick = onClick) { Text(value, style = MaterialTheme.typography.bodyMedium) }
}
