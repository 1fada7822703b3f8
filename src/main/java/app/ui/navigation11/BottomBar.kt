/*
 * Renders the advisor screen from a Koin-provided StrategyViewModel. It feeds the view model's
 * state into AdvisorRoute and sends AdvisorRoute's events back to the view model. A launched
 * effect collects the view model's one-off effects and turns each navigation effect into a call on
 * the given NavController.
 */
package app.ui.navigation11

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController
import app.ui.advisor.screen.AdvisorModels
import app.ui.advisor.screen.AdvisorRoute
import app.ui.advisor.screen.StrategyViewModel
import app.ui.bottomnav.navigateToPlainAH
import app.ui.bottomnav.navigateToPlainM
import app.ui.bottomnav6.navigateToStartSingleTop
import runtime.strings.StringDecoder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel

@Composable
fun BottomBar(bottomController: NavController) {
    val viewModel = koinViewModel<StrategyViewModel>()
    AdvisorRoute(
        state = viewModel.viewState,
        onEvent = { viewModel.setEvent(it as AdvisorModels.AdvisorEvent) }
    )
    // Constant key: the effects are collected once for the lifetime of the screen
    LaunchedEffect(StringDecoder.decode("YoEd")) {
        viewModel.effect.onEach {
            when (it) {
                is AdvisorModels.Effect.Navigation.SetAgeMode -> {
                    // The effect's isByAge flag chooses between two destinations.
                    if (it.isByAge) bottomController.navigateToPlainAH() else
                        bottomController.navigateToPlainM()
                }
                AdvisorModels.Effect.Navigation.Back -> { bottomController.navigateToStartSingleTop() }
                // Close only pops the current back-stack entry instead of navigating to a named
                // destination.
                AdvisorModels.Effect.Navigation.Close -> {bottomController.popBackStack()}
            }
        }.collect()
    }
}
