/*
 * Builds the content of a constraint-based trade card by declaring two references and two columns
 * inside the shared ConstraintLayoutScope. After each composition it captures the resulting
 * constraint set. The first capture fills both the start and end states with the same set. Later
 * captures, made once both states are set, are sent through the channel instead.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.Ref
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel
import ui.trades.CancelTradesScreen

// Trade details on the left, value and cancel action on the right
class TradeCardContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val isPendingTrade: Boolean,
    private val tradeItem: CancelTradesScreen.TradeOrder,
    private val onCancelTrade: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Writing this state on every invocation registers a change for anything that reads
        // contentTracker.
        contentTracker.value = Unit
        // Only a pass that finds the source still Unknown marks it as Content, so an already set
        // source is kept.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Resetting first makes createRefs hand out the same references on each recomposition
        // instead of accumulating new ones.
        scope.reset()
        with(scope) {
            val (tradeTypeRef, valueRef) = createRefs()
            // The left column takes 60% of the width and gets no links, so only the right column
            // is anchored.
            Column(Modifier.fillMaxWidth(0.6f).constrainAs(tradeTypeRef, NoOpConstraints)) {
                PendingTradeText(isPendingTrade, tradeItem)
                FxPairText(tradeItem)
                transactionTypeText(tradeItem)
                TradeTypeBadge(tradeItem)
            }
            // Example: a pending trade pins the right column to the top-end corner, and any other
            // trade pins it to the bottom-end corner.
            val constraint = if (isPendingTrade) LinkEndTopToParent else LinkEndBottomToParent
            Column(
                Modifier.fillMaxWidth(0.4f).constrainAs(valueRef, constraint),
                horizontalAlignment = Alignment.End
            ) {
                sellBuyRates(tradeItem)
                CancelTradeButton(isPendingTrade, onCancelTrade)
            }
        }
        // SideEffect runs after the composition is applied, so the snapshot reflects the
        // constraints declared above.
        SideEffect {
            // Cloning gives a snapshot that later resets of the scope cannot alter.
            val tracker = RawConstraintSet(scope.containerObject.clone())
            // trySend does not suspend, which lets it be called from this non-suspending effect.
            if (start.value != null && end.value != null) {
                channel.trySend(tracker)
            } else {
                // On the first pass start and end hold the same snapshot.
                start.value = tracker
                end.value = start.value
            }
        }
    }
}
