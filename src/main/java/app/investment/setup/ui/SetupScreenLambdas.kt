/*
 * Builds sample content for the rebalance screen from a fixed state. One lambda remembers that
 * state and a do-nothing event callback and renders RebalanceContent. The other lambda wraps the
 * first in a full-size Surface.
 */
package app.investment.setup.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import runtime.strings.StringDecoder

import ui.investments.RebalanceFrequency
import app.mobile.wealth.ui.screens.investments.setup.rebalance.InvestmentSetupContract.FundAllocation as FundItem
import app.mobile.wealth.ui.screens.investments.setup.rebalance.InvestmentSetupContract.RebalanceEffect as SetupEvent
import app.mobile.wealth.ui.screens.investments.setup.rebalance.InvestmentSetupContract.RebalanceUiState as SetupState

/**
 * Both members are plain composable lambda values. lambda2 reads lambda1 while the object is
 * initialised, which works because lambda1 is declared above it.
 */
internal object SetupScreenLambdas {
    // Rebalance content filled with sample data and a no-op event handler
    internal val lambda1: @Composable (() -> Unit) = {
        val state = remember {
            // Because remember keeps this state across recompositions and the event handler
            // ignores every event, the sample state never changes after the first composition.
            val freqs = listOf(RebalanceFrequency.THREE_MONTHS, RebalanceFrequency.SIX_MONTHS, RebalanceFrequency.YEARLY)
            // rebalanceSelectedOption takes freqs[0], so THREE_MONTHS starts selected. Unlike the
            // view model defaults, rebalancing and sell-to-replenish start on, with 2000.0 as the
            // cash amount and one fund at 32 percent built from decoded sample strings.
            mutableStateOf(
                SetupState(
                    false,
                    false,
                    sellToReplenish = true,
                    isCashReplenishCustomAmount = false,
                    cashReplenishAmount = 2000.0,
                    isFundRebalancingEnabled = true,
                    rebalanceFrequencyItems = freqs,
                    rebalanceSelectedOption = freqs[0],
                    fundItems = listOf(
                        FundItem(
                            StringDecoder.decode("Y5Dv"),
                            32,
                            StringDecoder.decode("Y5DR"),
                            StringDecoder.decode("Y5Dl"),
                            StringDecoder.decode("Y5DH")
                        )
                    ),
                    thresholdOptionDisplayName = StringDecoder.decode("Y5Dz")
                )
            )
        }
        val onEvent = remember {
            { _: SetupEvent -> }
        }
        RebalanceContent(state, onEvent)
    }

    // Full-size surface in the theme's background color hosting the sample content
    internal val lambda2: @Composable (() -> Unit) = {
        Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background, content = lambda1)
    }
}
