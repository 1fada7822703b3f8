/*
 * Renders the beneficiary screen and turns its view model's navigation events into NavController
 * calls. Screen events go to the view model through setEvent, and a coroutine scoped to this
 * composable collects the effect flow, handling each emitted destination one at a time, in order.
 */
package app.ui.navigation.effects

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController
import app.beneficiary.ui.BeneficiaryContract
import app.beneficiary.ui.BeneficiaryViewModel
import app.beneficiary.ui.ScreenContent
import app.mobile.client.ui.navigation.graph.navigateToBackDestination
import app.ui.bottomnav6.navigateToHome
import app.mobile.client.ui.navigation.graph.navigateToReview
import app.mobile.client.ui.navigation.graph.navigateToSettings
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel
import runtime.strings.StringDecoder

@Composable
fun ObserveSettingsNav(navController: NavController) {

    // koinViewModel reuses the instance held by the current ViewModelStoreOwner, so the state and
    // the effect flow survive recomposition.
    val viewModel = koinViewModel<BeneficiaryViewModel>()
    val state = viewModel.viewState

    ScreenContent(
        state = state,
        onEvent = { viewModel.setEvent(it) }
    )


    // With a key that ignores state, the collector starts once on entering composition and is
    // cancelled on leaving, so these navigation calls run only while this screen is composed.
    LaunchedEffect(StringDecoder.decode("Yoab")) {
        viewModel.effect.onEach { event ->
            when (event) {
                is BeneficiaryContract.NavigationEvent.Destination.HomeDestination -> {
                    navController.navigateToHome()
                }
                is BeneficiaryContract.NavigationEvent.Destination.BackDestination -> {
                    navController.navigateToBackDestination()
                }
                is BeneficiaryContract.NavigationEvent.Destination.ExitDestination -> {
                    navController.popBackStack()
                }
                is BeneficiaryContract.NavigationEvent.Destination.SettingsDestination -> {
                    navController.navigateToSettings()
                }
                is BeneficiaryContract.NavigationEvent.Destination.ReviewDestination -> {
                    navController.navigateToReview()
                }
            }
        }.collect()
    }
}
