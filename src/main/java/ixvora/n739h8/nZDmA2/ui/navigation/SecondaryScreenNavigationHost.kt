/*
 * Shows the automatic contributions screen and sends the view model's results to navigation. It
 * gets a view model from Koin, draws ContributionsScreen from its viewState and sends every UI
 * event back through setEvent. A LaunchedEffect collects the effect flow and maps each of the four
 * result types to one navigation call. Three of these calls are graph helpers and one is a direct
 * popBackStack.
 */
package ixvora.n739h8.nZDmA2.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController
import app.mobile.client.ui.navigation.graph.navigateBackFromContributions
import app.mobile.client.ui.navigation.graph.navigateToFailure
import app.mobile.client.ui.navigation.graph.navigateToSuccess
import app.contributions.ui.automatic.AutomaticContributionsViewModel
import app.contributions.ui.automatic.ContributionContract
import app.contributions.ui.automatic.ContributionsScreen
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel
import runtime.strings.StringDecoder

@Composable
fun AutomaticContributionsHost(navController: NavController) {

    val viewModel: AutomaticContributionsViewModel = koinViewModel()

    val state = viewModel.viewState

    ContributionsScreen(
        state = state,
        onEvent = {
            viewModel.setEvent(it)
        }
    )

    // Turns the view model's navigation effects into NavController calls
    LaunchedEffect(key1 = StringDecoder.decode("Yopk")) {
        // collect() suspends for as long as the effect's coroutine lives, and LaunchedEffect
        // cancels that coroutine when the host leaves composition.
        viewModel.effect.onEach { navEffect ->
            when (navEffect) {
                is ContributionContract.ContributionEffect.ContributionEffectResult.NavigateBack -> {
                    navigateBackFromContributions(navController)
                }

                is ContributionContract.ContributionEffect.ContributionEffectResult.ShowFailure -> {
                    navigateToFailure(navController)
                }

                is ContributionContract.ContributionEffect.ContributionEffectResult.ShowSuccess -> {
                    navigateToSuccess(navController)
                }
                is ContributionContract.ContributionEffect.ContributionEffectResult.NavigateHome -> {
                    // NavigateHome pops only the current destination and ignores the Boolean
                    // result, unlike the other three branches, which call graph helpers.
                    navController.popBackStack()
                }
            }
        }.collect()
    }
}
