/*
 * Renders the OIDC journey screen from its view model's state and feeds user events back to that
 * view model. A LaunchedEffect collects the view model's one-shot effects and maps each dialog
 * action to a navigation call on the given controller, or opens a URL.
 */
@file:JvmName("EffectNavScreen")

package app.ui.navigation5

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import app.ui.common.openUrl
import com.app.client.ui.feature.auth.login.oidc.passkey.OidcJourneyContract.DialogEvent
import com.app.client.ui.feature.auth.login.oidc.passkey.OidcJourneyScreen
import app.ui.auth.passkey.OidcJourneyViewModel
import app.ui.bottomnav6.navigateAndPopUpScreen15
import app.ui.bottomnav6.navigateAndPopUpScreen18
import app.ui.bottomnav6.navigateToScreen5
import app.ui.bottomnav6.navigateToScreen56
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel
import runtime.strings.StringDecoder

@Composable
fun EffectNavHost(
    controller: NavController,
) {
    val viewModel = koinViewModel<OidcJourneyViewModel>()
    // Read here because composition locals cannot be read inside the effect's coroutine, and
    // openUrl needs the context there.
    val context = LocalContext.current
    val viewState = viewModel.viewState

    OidcJourneyScreen(viewState) { viewModel.setEvent(it) }
    // The collector starts once and restarts only if this decoded key changes between
    // recompositions; leaving composition cancels it.
    LaunchedEffect(StringDecoder.decode("Yoi0V")) {
        // collect() suspends for as long as the effect runs, so actions are handled one at a time
        // in emission order.
        viewModel.effect.onEach { state ->
            when (state) {
                DialogEvent.ActionEvent.DismissEvent -> {
                    navigateAndPopUpScreen15(controller)
                }

                DialogEvent.ActionEvent.ConfirmEvent -> {
                    navigateToScreen56(controller)
                }

                is DialogEvent.ActionEvent.OpenUrlEvent -> {
                    openUrl(context, state.url)
                }

                DialogEvent.ActionEvent.CloseEvent -> {
                    navigateAndPopUpScreen18(controller)
                }

                DialogEvent.ActionEvent.RetryEvent -> {
                    navigateToScreen5(controller)
                }
            }
        }.collect()
    }
}
