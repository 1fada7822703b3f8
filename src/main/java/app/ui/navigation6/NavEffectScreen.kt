/*
 * Shows the new-card order screen and maps the view model's closing effects to navigation. Koin
 * supplies the view model, NewCardContent renders its state and forwards events to setEvent, and a
 * LaunchedEffect collects the effect stream while the screen stays composed.
 */
package app.ui.navigation6

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController
import app.ui.cardorder.NewCardContent
import app.ui.cardorder.CardOrderContent as NewCardContract
import app.ui.cardorder.NewCardViewModel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import runtime.strings.StringDecoder
import org.koin.androidx.compose.koinViewModel
import app.ui.bottomnav6.navigateOnNewCardCancelled

@Composable
fun NavEffectScreen(
    navController: NavController,
) {
    val viewModel: NewCardViewModel = koinViewModel()
    val state = viewModel.viewState

    NewCardContent(
        state = state,
        onEvent = viewModel::setEvent
    )

    // The effect is keyed on a decoded literal, so it runs once on entry unless that value
    // changes, and it is cancelled when the screen leaves composition.
    LaunchedEffect(StringDecoder.decode("YoBU")) {
        // Effects are matched by type: Confirmed pops one entry off the back stack, and Cancelled
        // hands routing to navigateOnNewCardCancelled.
        viewModel.effect
            .onEach { controlEffect ->

                when (controlEffect) {
                    is NewCardContract.CardOrderEffect.ClosingEffect.Confirmed -> {
                        navController.popBackStack()
                    }

                    is NewCardContract.CardOrderEffect.ClosingEffect.Cancelled -> {
                        navController.navigateOnNewCardCancelled()
                    }
                }
            }
            .collect()
    }
}
