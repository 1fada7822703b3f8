/*
 * Shows the contribution history screen and handles its navigation. It gets a view model from Koin
 * and draws HistoryContent from that view model's viewState. It sends every UI event back through
 * setEvent. A LaunchedEffect collects the view model's effect flow and turns each navigation
 * effect into a NavController action, because HistoryContent is not given the NavController.
 */
package ixvora.n739h8.nZDmA2.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController
import app.mobile.client.ui.navigation.graph.navigateFromHistory
import ixvora.n739h8.nZDmA2.ui.contributions.history.ContributionHistoryContract
import ixvora.n739h8.nZDmA2.ui.contributions.history.ContributionHistoryViewModel
import ixvora.n739h8.nZDmA2.ui.contributions.history.HistoryContent
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel
import runtime.strings.StringDecoder

@Composable
fun ContributionHistoryHost(navController: NavController) {

    // koinViewModel takes the view model from the current ViewModelStoreOwner, so each
    // recomposition gets the same instance.
    val viewModel: ContributionHistoryViewModel = koinViewModel()

    val state = viewModel.viewState
    HistoryContent(
        state = state,
        onEvent = {
            viewModel.setEvent(it)
        }
    )

    // Turns the view model's navigation effects into NavController calls
    LaunchedEffect(key1 = StringDecoder.decode("Yop6")) {
        viewModel.effect.onEach { navEffect ->
            when (navEffect) {
                is ContributionHistoryContract.Effect.Navigation.Back -> {
                    // The Boolean that popBackStack returns is ignored.
                    navController.popBackStack()
                }
                is ContributionHistoryContract.Effect.Navigation.ToActivity -> {
                    navigateFromHistory(navController)
                }
            }
        }.collect()
    }
}
