/*
 * Renders the trust add/edit form and turns its view model's dismiss effects into navigation. User
 * input goes to the view model through setEvent, and a coroutine tied to this composable collects
 * the model's effect flow and maps each effect to one NavController call.
 */
package app.ui.navigation.effects

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController
import app.ui.surface.TrustAddEditViewModel
import app.ui.surface.TrustFormModels
import app.ui.surface.TrustFormScreen
import app.mobile.client.ui.navigation.graph.navigateAndPopUp
import app.mobile.client.ui.navigation.graph.navigateToBackDestination
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel
import runtime.strings.StringDecoder

@Composable
fun ObserveLoginNav(navController: NavController) {

    val viewModel = koinViewModel<TrustAddEditViewModel>()
    val state = viewModel.viewState

    TrustFormScreen(
        state = state,
        onEvent = { viewModel.setEvent(it) },
    )


    // The key does not depend on state, so recomposition does not restart the collector; it runs
    // while this composable stays in composition and is cancelled when it leaves.
    LaunchedEffect(StringDecoder.decode("Yoay")) {
        viewModel.effect.onEach { event ->
            when (event) {
                is TrustFormModels.TrustFormEffectBase.DismissEffect.ConfirmDismiss -> {
                    navController.navigateToBackDestination()
                }
                is TrustFormModels.TrustFormEffectBase.DismissEffect.ShowErrorEffect -> {
                    navController.popBackStack()
                }
                is TrustFormModels.TrustFormEffectBase.DismissEffect.CancelDismiss -> {
                    navController.navigateAndPopUp()
                }
            }
        }.collect()
    }
}
