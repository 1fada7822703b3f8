/*
 * Renders a complete TradeScreen from a locally held TradeState instead of one supplied by a
 * ViewModel. lambda1 remembers a MutableState seeded with literal totals, one filtered TradeItem
 * and empty filter options, then hands it to TradeScreen with an event handler that ignores every
 * event. As a result, nothing dispatched from the screen ever updates that state. lambda2 wraps
 * lambda1 in a full-size Surface painted with the theme background color.
 */
package app.ui.surface2

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import app.ui.surface2.BottomNavContract.TradeError
import app.ui.surface2.BottomNavContract.TradeEvent
import app.ui.surface2.BottomNavContract.TradeItem
import app.ui.surface2.BottomNavContract.TradeState
import app.ui.surface2.BottomNavContract.TradeType
import ui.investments.FundFilterOption
import runtime.strings.StringDecoder

/**
 * Groups the screen-level composables as object properties, so each lambda is created once and
 * shared.
 */
internal object ScreenPreviewLambdas {
    /**
     * The totals are literal inputs: totalInvestedAmount is 2000.0 and totalValue is 1000.0.
     * totalProfitLoss is set separately to 0.0, and nothing here derives it from those two
     * numbers.
     */
    internal val lambda1: @Composable () -> Unit = {
        val state = remember {
            // remember keeps this one MutableState across recompositions; without it, each
            // recomposition would build a fresh TradeState. The state sets items to an empty list
            // while filtered holds one entry, so the two lists do not match. The single filtered
            // item is not purchased, has exitPoint 21.0, and has every optional numeric field
            // filled in.
            mutableStateOf(
                TradeState(
                    isLoading = false,
                    isSuccess = false,
                    totalInvestedAmount = 2000.0,
                    totalValue = 1000.0,
                    isExiting = false,
                    hasLogged = false,
                    items = emptyList<TradeItem>(),
                    filtered = listOf(
                        TradeItem(
                            isExited = true,
                            isPurchased = false,
                            item = StringDecoder.decode("Y5vF"),
                            amount = StringDecoder.decode("Y5v5"),
                            period = StringDecoder.decode("Y5vN"),
                            type = StringDecoder.decode("Y5vM"),
                            entryPoint = 34.11,
                            targetProfit = 179.45,
                            entryTax = 22.0,
                            exitTax = 30.0,
                            platformFee = 0.0,
                            quantity = 423.56,
                            exitPoint = 21.0,
                            true,
                            true,
                            TradeType.NONE,
                            StringDecoder.decode("Y5vm"),
                            TradeError.NO_ERROR,
                            true,
                            StringDecoder.decode("Y5vV"),
                            5.0,
                            6.0,
                            7.0,
                            8.0,
                            10.0,
                            10.5,
                            10.2,
                            90.0,
                            3.0,
                            2.9,
                            StringDecoder.decode("Y5vo"),
                            StringDecoder.decode("Y5v6")
                        )
                    ),
                    false,
                    fundFilterOptions = emptyList<FundFilterOption>(),
                    selectedFundFilterOptions = emptyList<FundFilterOption>(),
                    error = TradeError.NO_ERROR,
                    platformFeeEnabled = false,
                    defaultPlatformFeePct = 0.0,
                    totalProfitLoss = 0.0,
                    isChartExpanded = false,
                    chartDateRange = null,
                    isRateLimited = false,
                    isSyncing = false
                )
            )
        }
        TradeScreen(state = state, onEvent = remember { { _: TradeEvent -> } })
    }

    /**
     * Unlike the padded card container, this Surface fills all available space so the whole screen
     * layout is visible.
     */
    internal val lambda2: @Composable () -> Unit = {
        Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background, content = lambda1)
    }
}
