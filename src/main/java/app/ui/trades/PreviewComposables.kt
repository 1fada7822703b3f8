/*
 * Shows ReviewTradesContent in the IDE preview, wrapped in the app theme over a full-size
 * background surface, and feeds it one fixed starting state.
 */
package app.ui.trades

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import app.ui.trades.TradeReviewStates.ReviewUiState
import app.ui.theme.AppTheme
import java.math.BigDecimal

@Preview(showBackground = true, name = "Review Trades - not logged")
@Composable
private fun PreviewReviewTrades() {
    AppTheme {
        Surface(
            modifier = Modifier.Companion.fillMaxSize(),
            color = MaterialTheme.colorScheme.background
        ) {
            // The state is remembered so recomposition keeps the same holder; it starts from three
            // false flags, an empty list and a zero decimal.
            val ui = remember {
                mutableStateOf(ReviewUiState(false, false, emptyList(), BigDecimal.ZERO, false))
            }
            // Every action sent to this empty handler is dropped.
            ReviewTradesContent(state = ui, onAction = { })
        }
    }
}
