/*
 * Shows the auto-invest screen in the bottom navigation area and turns the view model's one-off
 * effects into navigation on the given NavController or into opening a URL. State flows from the
 * view model into AutoInvestScreen, and user events go back through setEvent.
 */
package app.ui.navigation.bottom

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController

import app.ui.common.openUrl
import ixvora.n739h8.nZDmA2.ui.autoinvest.AutoInvestContract.AutoInvestEffect
import ixvora.n739h8.nZDmA2.ui.autoinvest.AutoInvestScreen
import ixvora.n739h8.nZDmA2.ui.autoinvest.AutoInvestViewModel
import app.ui.bottomnav.navigateToPlainAB
import app.ui.bottomnav.navigateToPopUpInclusiveB

import runtime.strings.StringDecoder

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

import org.koin.androidx.compose.koinViewModel

@Composable
fun BottomNavContent(bottomController: NavController) {
    // Koin resolves the view model for the current ViewModelStoreOwner, so the same instance is
    // kept across recompositions.
    val viewModel = koinViewModel<AutoInvestViewModel>()
    val context = LocalContext.current
    val viewState = viewModel.viewState

    AutoInvestScreen(viewState) { viewModel.setEvent(it) }

    // Handles one-off effects emitted by the view model
    LaunchedEffect(StringDecoder.decode("YoU5")) {
        // The handling runs in onEach, and the empty collect() keeps the coroutine suspended for
        // as long as the effect flow runs.
        viewModel.effect.onEach {
            when (it) {
                AutoInvestEffect.Actions.ShowInfoDialog -> bottomController.popBackStack()
                AutoInvestEffect.Actions.ShowAutoInvestSuccess -> bottomController.navigateToPopUpInclusiveB()
                is AutoInvestEffect.Actions.OpenUrl -> context.openUrl(it.url)
                AutoInvestEffect.Actions.NavigateBack -> bottomController.navigateToPlainAB()
            }
        }.collect()
    }
}
