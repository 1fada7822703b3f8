/*
 * Renders an Android Studio preview of the trade screen. TradeContent is drawn inside a full-size
 * Surface with a fixed view state that shows the empty-amount error for a buy trade, and all
 * events are discarded.
 */
package app.ui.trade

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import app.ui.trade.TradeContract.TradeViewState
import runtime.strings.StringDecoder

object TradeScreenLambdas {

    /**
     * Wraps TradeScreenPreview as a composable lambda value, and invoking the lambda renders the
     * same preview.
     */
    val lambda_2: @Composable () -> Unit = { TradeScreenPreview() }

@Composable
@Preview(showBackground = true)
fun TradeScreenPreview(){
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background
    ) {
        // remember keeps the same state holder across recompositions, and because onAction does
        // nothing, taps never change that state.
        TradeContent(
            state = remember { mutableStateOf(
                TradeViewState(
                    isLoading = false,
                    currentAmount = StringDecoder.decode("Y5l0o"),
                    maxAmount = StringDecoder.decode("Y5l0Y"),
                    accountType = StringDecoder.decode("Y5l00"),
                    showMaxError = false,
                    showEmptyAmountError = true,
                    showConfirmation = false,
                    isBuy = true,
                    isError = false
                )

            ) },
            onAction = remember { { event -> } }
        )
    }
}
}
