/*
 * Shows the card entry screen and turns the view model's one-off navigation effects into
 * NavController calls. Koin supplies the view model; its state goes down into ActivateCardContent,
 * and user actions come back through setEvent. A LaunchedEffect collects the effect stream while
 * the screen stays composed.
 */
package app.ui.navigation6

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController
import ixvora.n739h8.nZDmA2.ui.cardentry.ActivateCardContent
import ixvora.n739h8.nZDmA2.ui.cardentry.CardEntryContract
import ixvora.n739h8.nZDmA2.ui.cardentry.CardEntryViewModel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import runtime.strings.StringDecoder
import org.koin.androidx.compose.koinViewModel
import app.ui.bottomnav6.navigateOnCardEntryDismissed

@Composable
fun AltNavEffectScreen(
    navController: NavController,
) {
    val viewModel: CardEntryViewModel = koinViewModel()
    val state = viewModel.viewState

    ActivateCardContent(
        state = state,
        onAction = viewModel::setEvent
    )

    // The key is decoded from a fixed literal, so collection starts when the screen enters
    // composition and restarts only if the decoded value changes. collect() suspends until the
    // effect leaves composition.
    LaunchedEffect(StringDecoder.decode("YoBQ")) {
        viewModel.effect
            .onEach { controlEffect ->

                when (controlEffect) {
                    // Confirm pops one entry off the back stack, and dismiss hands routing to an
                    // extension function.
                    CardEntryContract.CardEntryEvent.CardEntryNavigation.ConfirmNavigation -> {
                        navController.popBackStack()
                    }

                    CardEntryContract.CardEntryEvent.CardEntryNavigation.DismissNavigation -> {
                        navController.navigateOnCardEntryDismissed()
                    }
                }
            }
            .collect()

    }
}
