/*
 * Shows the trades screen from a Koin-provided view model and routes what that view model emits
 * back out as navigation. UI events flow into setEvent, and effects come back through the
 * collected effect flow, which drives the bottom-navigation controller or opens a URL.
 */
package app.ui.bottomnav4

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import app.ui.common.openUrl
import ui.trades.CancelTradesScreen
import ui.trades.InvestmentTradeViewModel
import ui.trades.TradesRoute
import runtime.strings.StringDecoder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel
import app.ui.bottomnav.navigateToPlain
import app.ui.bottomnav.navigateToPlainS
import app.ui.bottomnav.navigateToPopUpInclusiveB

@Composable
fun BottomNavScreen(
    bottomController: NavController,
) {
    // koinViewModel ties the instance to the current ViewModelStoreOwner, so recomposition reuses
    // the same view model and its state.
    val viewModel = koinViewModel<InvestmentTradeViewModel>()
    // Read during composition because the effect coroutine below cannot read a CompositionLocal
    // itself; it is needed for openUrl.
    val context = LocalContext.current
    val viewState = viewModel.viewState

    TradesRoute(
        stateHolder = viewState,
        onEvent = viewModel::setEvent,
    )

    // Runs once and turns the view model's one-off effects into navigation actions.
    LaunchedEffect(StringDecoder.decode("YolB")) {
        // collect suspends until the effect is cancelled when this composable leaves composition,
        // so effects are handled only while the screen is shown.
        viewModel.effect.onEach { tk ->
            when (tk) {
                // HelpNavigation pops the back stack instead of navigating to a new destination.
                CancelTradesScreen.NavigationEvent.Destination.HelpNavigation -> bottomController.popBackStack()
                is CancelTradesScreen.NavigationEvent.Destination.OpenUrl -> context.openUrl(tk.url)
                CancelTradesScreen.NavigationEvent.Destination.BackNavigation -> bottomController.navigateToPlainS()

                CancelTradesScreen.NavigationEvent.Destination.InvestmentsNavigation -> bottomController.navigateToPlain()

                CancelTradesScreen.NavigationEvent.Destination.HomeNavigation -> bottomController.navigateToPopUpInclusiveB()
            }
        }.collect()
    }
}
