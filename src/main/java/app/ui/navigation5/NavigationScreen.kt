/*
 * Shows the passkey setup screen backed by a Koin-provided view model and turns that view model's
 * one-off effects into navigation. State flows from the view model into PasskeySetupScreen, user
 * events flow back through setEvent, and each effect is handled once in a coroutine that maps it
 * to a NavController call or an external link.
 */
package app.ui.navigation5

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController

import app.ui.bottomnav6.navigateAndPopUpScreen18
import app.ui.bottomnav6.navigateToScreen27
import app.ui.bottomnav6.navigateToScreen40
import app.ui.bottomnav6.navigateToScreen45
import app.ui.bottomnav6.navigateToScreen52
import app.ui.bottomnav6.navigateToScreen60
import app.ui.bottomnav6.navigateToScreen90
import app.ui.bottomnav6.navigateToScreen91
import app.ui.common.openUrl
import app.ui.learnmoresheet.IdentityJourneyContract
import app.ui.learnmoresheet.IdentityJourneyViewModel
import app.ui.learnmoresheet.PasskeySetupScreen

import runtime.strings.StringDecoder

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

import org.koin.androidx.compose.koinViewModel

@Composable
fun NavigationScreen(
    navController: NavController
) {

    // koinViewModel resolves the view model against the current ViewModelStoreOwner, so
    // recomposition reuses the same instance and its state.
    val viewModel =koinViewModel<IdentityJourneyViewModel>()
    val context = LocalContext.current

    PasskeySetupScreen(
        state = viewModel.viewState,
        onEvent = viewModel::setEvent
    )
    // The key is a fixed decoded string, so as long as it decodes to an equal value, the collector
    // starts once when the composable enters composition and is not restarted by recomposition.
    LaunchedEffect(key1 = StringDecoder.decode("YoiF")) {
        // collect suspends for as long as the effect runs, and the coroutine is cancelled when the
        // composable leaves composition, so effects emitted while the screen is gone are not
        // handled here.
        viewModel.effect.onEach { effect ->
            when (effect) {
                IdentityJourneyContract.Effects.Navigation.ExitEffect -> {
                    navController.navigateAndPopUpScreen18()
                }
                IdentityJourneyContract.Effects.Navigation.ShowPhoneFinderEffect -> {
                    navController.navigateToScreen40()
                }
                IdentityJourneyContract.Effects.Navigation.OpenLinkEffect -> {
                    navController.navigateToScreen60()
                }
                is IdentityJourneyContract.Effects.Navigation.NavigateEffect -> {
                    // This is the only branch that does not use navController; it opens the
                    // effect's URL through the Context captured above.
                    context.openUrl(effect.url)
                }

                IdentityJourneyContract.Effects.Navigation.ShowDebugEffect -> {
                    navController.navigateToScreen90()
                }

                IdentityJourneyContract.Effects.Navigation.ShowPhoneUpdateEffect -> {
                    navController.navigateToScreen45()
                }

                IdentityJourneyContract.Effects.Navigation.ShowEmailUpdateEffect -> {
                    navController.navigateToScreen27()
                }

                IdentityJourneyContract.Effects.Navigation.ShowPhoneAndEmailUpdateEffect -> {
                    navController.navigateToScreen91()
                }

                IdentityJourneyContract.Effects.Navigation.ShowSelfieEffect -> {
                    navController.navigateToScreen52()
                }
            }

        }.collect()
    }
}
