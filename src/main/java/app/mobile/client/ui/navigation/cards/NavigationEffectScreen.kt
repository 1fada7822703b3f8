/*
 * Shows the card request screen backed by a Koin-provided AddCardViewModel and turns that view
 * model's navigation effects into NavController calls. Screen events go to setEvent, and effects
 * come back through a coroutine tied to this composable's time in composition.
 */
package app.mobile.client.ui.navigation.cards

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController
import app.mobile.client.ui.feature.profile.cards.newcard.CardRequestScreen
import app.mobile.client.ui.feature.profile.cards.newcard.AddCardViewModel
import app.mobile.client.ui.feature.profile.cards.newcard.CardContracts
import app.ui.bottomnav6.navigateToHome
import runtime.strings.StringDecoder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel

@Composable
fun observeNavigationEffects(
    controller: NavController
) {
    // koinViewModel scopes the instance to the current ViewModelStoreOwner, so recompositions
    // reuse the same view model and its state.
    val viewModel = koinViewModel<AddCardViewModel>()
    CardRequestScreen(
        state = viewModel.viewState,
        onEvent = { event ->
            viewModel.setEvent(event)
        }
    )

    // Collects one-off navigation effects emitted by the view model
    LaunchedEffect(StringDecoder.decode("YoBD")) {
        // collect() suspends until the composable leaves composition, which cancels this coroutine
        // and stops handling further effects.
        viewModel.effect
            .onEach { effect ->
                when (effect) {
                    is CardContracts.CardEffect.NavigationEffect.NavigateBack -> {
                        controller.popBackStack()
                    }

                    is CardContracts.CardEffect.NavigationEffect.NavigateHome -> {
                        controller.navigateToHome()
                    }
                }
            }.collect()
    }
}
