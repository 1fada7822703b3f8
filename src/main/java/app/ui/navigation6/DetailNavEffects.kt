/*
 * Renders the card detail actions screen and maps its view model's one-off effects to
 * NavController calls. Screen events go into the view model through setEvent, state comes back
 * through viewState, and navigation requests arrive on the effect flow. A LaunchedEffect coroutine
 * collects that flow while this composable stays in the composition.
 */
package app.ui.navigation6

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavController
import app.ui.bottomnav6.navigateAndPopUpScreen16
import app.ui.bottomnav6.navigateToPlainY
import app.ui.bottomnav6.navigateToScreen11
import app.ui.bottomnav6.navigateToScreen19
import app.ui.cards.actions.CardDetailContract
import app.ui.cards.actions.CardDetailScreen
import app.ui.cards.actions.CardDetailViewModel
import runtime.strings.StringDecoder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.defaultExtras
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.currentKoinScope

/**
 * Shows the card detail actions screen and handles the navigation effects of its view model.
 */
@Composable
fun observeDetailEffects(navController: NavController) {
    // If no ViewModelStoreOwner is provided, error throws IllegalStateException, so this must be
    // called beneath one.
    val vmOwner = LocalViewModelStoreOwner.current
        ?: error(StringDecoder.decode("YoBE").toString())
    // Scoping the view model to vmOwner gives every recomposition the same instance, along with
    // its state and effect flow.
    val viewModel: CardDetailViewModel = koinViewModel(
        viewModelStoreOwner = vmOwner,
        extras = defaultExtras(vmOwner),
        scope = currentKoinScope(),
    )

    CardDetailScreen(viewModel.viewState) { cardEvent: CardDetailContract.CardBottomSheetState ->
        viewModel.setEvent(cardEvent)
    }

    // Collects one-off effects and turns them into navigation
    LaunchedEffect(StringDecoder.decode("YoBf")) {
        viewModel.effect.onEach { effect ->
            when (effect) {
                CardDetailContract.CardNavigationEvent.CardNavigation.ToReplaceCard -> navController.popBackStack()
                CardDetailContract.CardNavigationEvent.CardNavigation.ToUnlockCard -> navController.navigateToScreen11()
                CardDetailContract.CardNavigationEvent.CardNavigation.ToCardDetails -> navController.navigateToScreen19()
                CardDetailContract.CardNavigationEvent.CardNavigation.ToLockCard -> navController.navigateToPlainY()
                CardDetailContract.CardNavigationEvent.CardNavigation.ToActivateCard -> navController.navigateAndPopUpScreen16()
            }
        }.collect()
    }
}
