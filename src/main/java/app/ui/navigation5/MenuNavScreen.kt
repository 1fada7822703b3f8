/*
 * Shows the passkey setup screen backed by a Koin-provided view model and forwards its events to
 * that view model. A LaunchedEffect collects the view model's effects and turns the two handled
 * dialog actions into navigation on the given controller.
 */
@file:JvmName("MenuNavScreen")

package app.ui.navigation5

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController
import ui.oidc.OidcContract.OidcEffect.DialogAction.ShowErrorDialog as CloseAction
import ui.oidc.OidcContract.OidcEffect.DialogAction.ConfirmDismiss
import ui.oidc.OidcViewModel
import com.example.app.ui.login.oidc.flow.passkey.setup.PasskeySetupScreen
import app.ui.bottomnav6.navigateAndPopUpScreen18
import app.ui.bottomnav6.navigateToScreen90
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel
import runtime.strings.StringDecoder

@Composable
fun MenuNavHost(
    controller: NavController,
) {
    val sharedVm = koinViewModel<OidcViewModel>()
    val viewState = sharedVm.viewState

    PasskeySetupScreen(viewState) { sharedVm.setEvent(it) }
    // Restarts only when this decoded key changes; it is a different literal from the one keying
    // the effect in EffectNavHost.
    LaunchedEffect(StringDecoder.decode("Yoi0l")) {
        // Because this when is used as a statement, any effect matching neither branch is ignored.
        sharedVm.effect.onEach { state ->
            when (state) {
                is CloseAction -> {
                    navigateAndPopUpScreen18(controller)
                }

                is ConfirmDismiss -> {
                    navigateToScreen90(controller)
                }
            }
        }.collect()
    }
}
