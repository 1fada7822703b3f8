/*
 * Hosts the advisor screen with a Koin-provided view model, passing screen events into setEvent
 * and turning Confirmation effects into navigation. Dismiss pops the back stack, Decline calls
 * navigateToStartSingleTop, and Accept calls navigateToPlainK.
 */
package app.ui.navigation11

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController
import ui.advisor.model.AdvisorScreen
import ui.advisor.model.AdvisorScreenStates
import ui.advisor.model.PortfolioViewModel
import runtime.strings.StringDecoder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel
import app.ui.bottomnav.navigateToPlainK
import app.ui.bottomnav6.navigateToStartSingleTop

@Composable
fun MainNavHost(navController: NavController) {
    val viewModel = koinViewModel<PortfolioViewModel>()
    val state = viewModel.viewState
    // Events are passed straight through to the view model with no filtering.
    AdvisorScreen(uiState = state) {
        val event = it
        viewModel.setEvent(event)
    }

    // Collects one-shot effects from the view model and turns them into navigation
    LaunchedEffect(StringDecoder.decode("YoE08")) {
        val stateFlow = viewModel.effect
        stateFlow.onEach {
            val event = it
            when (event) {
                AdvisorScreenStates.AdvisorAction.Confirmation.Dismiss -> {
                    navController.popBackStack()
                }

                AdvisorScreenStates.AdvisorAction.Confirmation.Decline -> {
                    navController.navigateToStartSingleTop()
                }

                AdvisorScreenStates.AdvisorAction.Confirmation.Accept -> {
                    navController.navigateToPlainK()
                }
            }
        }.collect()
    }
}
