/*
 * Draws the closing part of a lazy list item on the trade-cancel screen, choosing between two
 * layouts by state.showPendingTrades: an outlined button framed by spacers, or a small
 * outline-coloured note. The class implements a composable function of LazyItemScope, so an
 * instance can be passed wherever item content is expected.
 */
package ui.trades

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ixvora.n739h8.nZDmA2.R
import app.ui.components.HeightSpacer
import app.ui.components.IconOutlinedButton
import ui.trades.CancelTradesScreen.Action
import app.ui.contract.UiState
import app.ui.theme.Dimens

internal class CancelAllContent(
    private val state: CancelTradesScreen.CancelTradesUiState,
    private val onEventSent: (Action) -> Unit
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        // PendingTradesContent reads the same flag, so both switch together when given the same
        // state.
        if (state.showPendingTrades) {
            HeightSpacer(Dimens.large)
            IconOutlinedButton(
                text = stringResource(R.string.cancel_all_pending_trades),
                onClick = { onEventSent(Action.RetryLoad) }
            )
            HeightSpacer(Dimens.xLarge)
        } else {
            HeightSpacer(Dimens.small)
            Text(
                text = stringResource(R.string.trades_cancelled_10_days_listed),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.outline
            )
            HeightSpacer(Dimens.xLarge)
        }
    }
}
