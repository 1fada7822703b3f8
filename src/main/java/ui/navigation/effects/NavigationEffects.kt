/*
 * Shows the disclosures screen backed by a Koin-provided view model and turns that view model's
 * navigation effects into back-stack pops on the given NavController.
 */
package ui.navigation.effects

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController
import app.ui.disclosures.DisclosuresContent
import app.ui.disclosures.DisclosuresContract
import app.ui.disclosures.DisclosuresViewModel
import runtime.strings.StringDecoder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel

@Composable
fun ObserveEffects(controller: NavController) {
    // The instance is scoped to the nearest ViewModelStoreOwner, so recompositions reuse the same
    // view model.
    val disclosuresViewModel = koinViewModel<DisclosuresViewModel>()
    DisclosuresContent(
        onEvent = disclosuresViewModel::setEvent,
    )

    // The key is a constant, so this starts once on entering composition and is cancelled when the
    // composable leaves it.
    LaunchedEffect(StringDecoder.decode("YoWo")) {
        disclosuresViewModel.effect
            .onEach { effect ->
                when (effect) {
                    DisclosuresContract.DisclosuresEffect.NavigationEffect.NavigateBack -> {
                        // Pops the controller's current destination.
                        controller.popBackStack()
                    }
                }
            }
            .collect()
    }
}
