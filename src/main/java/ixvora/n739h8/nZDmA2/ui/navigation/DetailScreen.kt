/*
 * Connects the contributions screen to navigation. A Koin view model, scoped to the current store
 * owner, gives view state to ContributionsScreen and receives its events through setEvent. A
 * coroutine started with LaunchedEffect collects the view model's effects and maps each of the
 * four banner effects to a NavController call. In this way the result of a banner decides which
 * destination the user sees next.
 */
package ixvora.n739h8.nZDmA2.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavController
import app.ui.contributions.viewmodel.ContributionsScreen as ContributionsContract
import app.ui.contributions.viewmodel.ContributionsScreen
import app.ui.contributions.viewmodel.ContributionsViewModel
import com.example.app.ui.navigation.graph.navigateOnCancelConfirmed
import com.example.app.ui.navigation.graph.navigateOnErrorBannerHidden
import com.example.app.ui.navigation.graph.navigateToOpenScreen
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel
import runtime.strings.StringDecoder

@Composable
fun DetailScreen(
    navController: NavController,
) {

    val viewModel: ContributionsViewModel = koinViewModel(
        viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
            StringDecoder.decode("Yopf")
        }
    )

    ContributionsScreen(
        viewModel.viewState,
        viewModel::setEvent
    )

    // The effect restarts only when the decoded key changes, and its coroutine is cancelled when
    // DetailScreen leaves composition.
    LaunchedEffect(
        StringDecoder.decode("Yop9")
    ) {
        // collect() keeps consuming effects for as long as the effect coroutine is active, and
        // each emitted effect triggers at most one navigation call.
        viewModel.effect.onEach { effect ->
            when (effect) {
                is ContributionsContract.ContributionEvent.BannerEvent.HideErrorBanner -> {
                    navController.navigateOnErrorBannerHidden()
                }
                is ContributionsContract.ContributionEvent.BannerEvent.ConfirmCancelBanner -> {
                    navController.navigateOnCancelConfirmed()
                }
                is ContributionsContract.ContributionEvent.BannerEvent.ShowSuccessBanner -> {
                    navController.navigateToOpenScreen()
                }
                is ContributionsContract.ContributionEvent.BannerEvent.DismissBanner -> {
                    // Dismissing the banner pops one back stack entry, and the returned Boolean,
                    // which tells whether anything was popped, is ignored.
                    navController.popBackStack()
                }
            }
        }.collect()
    }
}
