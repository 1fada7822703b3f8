/*
 * Renders the card replacement screen and turns its view model's one-off effects into navigation
 * or opening a URL. Events from the screen reach the view model via setEvent. A LaunchedEffect
 * coroutine collects the effect flow until the composable leaves the composition.
 */
package app.ui.navigation6

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavController
import app.ui.bottomnav6.navigateToScreen66
import app.ui.bottomnav6.navigateToScreen87
import app.ui.cards.replacement.CardReplacementContract.ReplaceCardEffect.NavEffectKind
import app.ui.cards.replacement.CardReplacementContract.ReplacementAction as ReplaceCardEvent
import app.ui.cards.replacement.CardReplacementScreen
import app.ui.cards.replacement.ReplaceCardViewModel
import app.ui.common.openUrl
import runtime.strings.StringDecoder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.defaultExtras
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.currentKoinScope

/**
 * Shows the card replacement screen and handles the navigation effects of its view model.
 */
@Composable
fun observeNavEffects(navController: NavController) {
    // When no ViewModelStoreOwner is provided, error throws IllegalStateException, so the view
    // model is never created outside one.
    val vmOwner = LocalViewModelStoreOwner.current
        ?: error(StringDecoder.decode("YoBK").toString())
    val viewModel: ReplaceCardViewModel = koinViewModel(
        viewModelStoreOwner = vmOwner,
        extras = defaultExtras(vmOwner),
        scope = currentKoinScope(),
    )
    // This is read during composition because composition locals cannot be read inside the suspend
    // lambda below. That lambda keeps the context captured when the effect was launched.
    val context = LocalContext.current

    CardReplacementScreen(viewModel.viewState) { replaceCardEvent: ReplaceCardEvent ->
        viewModel.setEvent(replaceCardEvent)
    }

    // Collects one-off effects and turns them into navigation
    LaunchedEffect(StringDecoder.decode("YoBJ")) {
        viewModel.effect.onEach { effect ->
            when (effect) {
                NavEffectKind.PopBackEffect -> navController.popBackStack()
                NavEffectKind.NavigateHomeEffect -> navController.navigateToScreen87()
                is NavEffectKind.OpenUrlEffect -> openUrl(context, effect.url)
                NavEffectKind.CloseEffect -> navController.navigateToScreen66()
            }
        }.collect()
    }
}
