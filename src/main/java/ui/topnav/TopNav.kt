/*
 * Hosts the trade review screen and maps its navigation effects onto the given NavController.
 * Actions flow from ReviewTradesContent into the view model's setEvent, and a LaunchedEffect
 * coroutine collects the effect flow while the host is composed.
 */
package ui.topnav

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import app.ui.trades.ReviewTradesContent
import app.ui.trades.TradeReviewStates
import app.ui.trades.TradeReviewStates.ReviewEffect.NavigationEffect
import app.ui.trades.TradeReviewViewModel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel
import runtime.strings.StringDecoder
import app.ui.bottomnav.navigateToPlainV
import app.ui.bottomnav.navigateToPopUpInclusiveG
import app.ui.bottomnav.navigateToPopUpInclusiveI

/**
 * Review Trades route host — drives [ReviewTradesScreen] and handles its navigation effects
 * with the given [NavController].
 */
@Composable
fun topNavHost(controller: NavController) {
    // Resolved through Koin, so the same view model is kept across recompositions.
    val viewModel = koinViewModel<TradeReviewViewModel>()
    // state + event callback
    val viewState = viewModel.viewState
    // remember keyed on viewModel keeps one callback instance across recompositions.
    val onEvent = remember(viewModel) { { action: TradeReviewStates.ReviewAction -> viewModel.setEvent(action) } }

    // screen
    ReviewTradesContent(state = viewState, onAction = onEvent)

    // side effects
    LaunchedEffect(StringDecoder.decode("YoCo")) {
        // Runs until the host leaves composition; each effect leads to exactly one NavController
        // call.
        viewModel.effect.onEach { effect ->
            when (effect) {
                // Pops only the top back-stack entry.
                NavigationEffect.NavigateBack -> controller.popBackStack()
                NavigationEffect.NavigateHome -> controller.navigateToPopUpInclusiveI()
                NavigationEffect.ShowSuccess -> controller.navigateToPopUpInclusiveG()
                NavigationEffect.ShowError -> controller.navigateToPlainV()
            }
        }.collect()
    }
}
