/*
 * Draws trade cards inside a lazy list item, one TradeItemCard per trade in whichever list
 * state.showPendingTrades selects. Pending cards get a cancel callback that reports
 * Action.CancelTrade through onEventSent, and the class keeps no state of its own, recomposing
 * only from the state passed in.
 */
package ui.trades

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.ui.components.TradeItemCard
import ui.trades.CancelTradesScreen.Action
import app.ui.contract.UiState
import runtime.strings.StringDecoder

internal class PendingTradesContent(
    private val state: CancelTradesScreen.CancelTradesUiState,
    private val onEventSent: (Action) -> Unit
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        if (state.showPendingTrades) {
            // forEach emits every card inside this one item, so the lazy list composes them as a
            // single block.
            state.pendingTrades.forEach { trade ->
                TradeItemCard(
                    isPendingTrade = true,
                    tradeItem = trade,
                    onCancelTrade = {
                        // A trade without an id falls back to a fixed id
                        onEventSent(Action.CancelTrade(trade.tradeId ?: StringDecoder.decode("Y5C0")))
                    }
                )
            }
        } else {
            state.cancelledTrades.forEach { trade ->
                // Cancelled trades use the card's default pending flag and click handler
                TradeItemCard(tradeItem = trade)
            }
        }
    }
}
