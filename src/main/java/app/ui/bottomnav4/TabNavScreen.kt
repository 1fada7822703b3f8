/*
 * Shows the investment trade screen in MVI style. InvestmentTradeViewModel state is rendered by
 * TradeContent, actions go back through setEvent, and navigation effects are collected in a
 * LaunchedEffect and applied to the NavController.
 */
package app.ui.bottomnav4

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavController
import app.ui.bottomnav.navigateToPlainAC
import app.ui.trade.InvestmentTradeViewModel
import app.ui.trade.TradeContent
import app.ui.trade.TradeContract
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel

/**
 * Trade Screen - MVI implementation with sealed contract
 */
@Composable
fun showTabNav(controller: NavController) {
    // A missing ViewModelStoreOwner throws IllegalStateException here; otherwise Koin supplies a
    // view model scoped to that owner.
    val viewModel: InvestmentTradeViewModel = koinViewModel(
        viewModelStoreOwner = LocalViewModelStoreOwner.current
            ?: error(runtime.strings.StringDecoder.decode("YolN"))
    )
    
    val viewState = viewModel.viewState
    
    // Render UI based on state
        TradeContent(
            state = viewState,
            onAction = viewModel::setEvent
        )

    // Collect effects (navigation events)
    LaunchedEffect(runtime.strings.StringDecoder.decode("Yol5")) {
        // The effect stream is handled in onEach and drained by a terminal collect, which suspends
        // until the LaunchedEffect is cancelled when the screen leaves composition.
        viewModel.effect
            .onEach { effect ->
                when (effect) {
                    TradeContract.TradeEffect.NavigationEffect.NavigateBack -> {
                        controller.popBackStack()
                    }
                    // Confirmation is reached through navigateToPlainAC, the route helper imported
                    // from app.ui.bottomnav.
                    TradeContract.TradeEffect.NavigationEffect.NavigateToConfirmation -> {
                        controller.navigateToPlainAC()
                    }
                }
            }
            .collect()
    }
}
