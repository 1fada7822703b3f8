/*
 * Shows the portfolio strategy screen with a Koin-provided view model and turns that view model's
 * effects into moves on the given NavController. Screen events go into setEvent. Effects come back
 * through the effect stream and are handled inside a LaunchedEffect, so the screen never navigates
 * itself.
 */
package app.ui.navigation11

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController
import app.ui.portfolioallocation.InvestmentsAdvisorViewModel
import app.ui.portfolioallocation.PortfolioStrategyContract
import app.ui.portfolioallocation.PortfolioStrategyScreen as Screen
import runtime.strings.StringDecoder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel
import app.ui.bottomnav.navigateToPlainBA
import app.ui.bottomnav6.navigateToStartSingleTop

@Composable
fun bottomNavGraph(bottomController: NavController) {
    val viewModel = koinViewModel<InvestmentsAdvisorViewModel>()
    val state = viewModel.viewState
    // Each event from the screen is passed to the view model unchanged.
    Screen(state) {
        val event = it
        viewModel.setEvent(event)
    }

    // Collects one-shot effects from the view model and turns them into navigation
    LaunchedEffect(StringDecoder.decode("YoEy")) {
        val stateFlow = viewModel.effect
        stateFlow.onEach {
            val event = it
            when (event) {
                PortfolioStrategyContract.PortfolioStrategyEvent.PortfolioStrategyDismissal.RetryDismissal -> {
                    bottomController.popBackStack()
                }

                PortfolioStrategyContract.PortfolioStrategyEvent.PortfolioStrategyDismissal.CancelDismissal -> {
                    bottomController.navigateToStartSingleTop()
                }

                PortfolioStrategyContract.PortfolioStrategyEvent.PortfolioStrategyDismissal.ConfirmDismissal -> {
                    bottomController.navigateToPlainBA()
                }
            }
        }.collect()
    }
}
