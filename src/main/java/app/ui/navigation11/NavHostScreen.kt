/*
 * Shows the autopilot screen through handleState with a Koin-provided ServiceLevelViewModel,
 * feeding it view state and an event callback. A coroutine collects the view model's effect flow.
 * OpenUrlEffect carries a url and is opened through the Android Context. The other three effects
 * act on the given NavController.
 */
package app.ui.navigation11

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController

import com.example.app.ui.features.investment.advisor.autopilot.screen.PilotContract as PilotScreenContract
import app.ui.autopilot.screen.ServiceLevelViewModel
import app.ui.autopilot.screen.handleState
import app.ui.bottomnav.navigateToPlainAG
import app.ui.bottomnav6.navigateToStartSingleTop
import app.ui.common.openUrl
import app.ui.contract.UiEvent

import runtime.strings.StringDecoder

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

import org.koin.androidx.compose.koinViewModel

@Composable
fun NavHostScreen(navController: NavController) {
    // The Context is read during composition and captured by the effect coroutine, so openUrl uses
    // the Context current when the effect started.
    val context = LocalContext.current
    val viewModel: ServiceLevelViewModel = koinViewModel()
    val state = viewModel.viewState
    // Any UiEvent that is not a PilotEvent makes this cast throw ClassCastException.
    val event: (UiEvent) -> Unit = { viewModel.setEvent(it as PilotScreenContract.PilotEvent) }

    handleState(state, event)

    // Runs once for a fixed key and maps navigation effects onto the controller or the browser.
    LaunchedEffect(StringDecoder.decode("YoE9")) {
        viewModel.effect.onEach { effect ->
            when (effect) {
                is PilotScreenContract.PilotEffect.NavigationEffect.OpenUrlEffect -> context.openUrl(effect.url)
                PilotScreenContract.PilotEffect.NavigationEffect.CloseEffect -> navController.navigateToPlainAG()
                PilotScreenContract.PilotEffect.NavigationEffect.DismissEffect -> navController.navigateToStartSingleTop()
                PilotScreenContract.PilotEffect.NavigationEffect.FinishEffect -> navController.popBackStack()
            }
        }.collect()
    }
}
