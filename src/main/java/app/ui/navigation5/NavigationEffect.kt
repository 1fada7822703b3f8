/*
 * Renders the contact verification screen from a Koin-provided view model and turns the view
 * model's one-off effects into navigation. Screen actions go to the view model through setEvent.
 * The view model emits effects on its effect flow, which a LaunchedEffect collects while this
 * composable stays in composition. Each navigation event maps to one NavController helper, except
 * OpenUrl, which uses the Android context.
 */
package app.ui.navigation5

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import runtime.strings.StringDecoder
import app.ui.bottomnav6.navigateAndPopUpScreen18
import app.ui.bottomnav6.navigateToContinueScreen
import app.ui.bottomnav6.navigateToScreen27
import app.ui.bottomnav6.navigateToScreen52
import app.ui.bottomnav6.navigateToScreen60
import app.ui.bottomnav6.navigateToScreen61
import app.ui.bottomnav6.navigateToScreen90
import app.ui.bottomnav6.navigateToScreen91
import app.ui.common.openUrl
import app.ui.contactinfo2.ContactVerificationViewModel
import app.ui.contactinfo2.PasskeyPhoneVerification
import app.ui.contactinfo2.ContactInfoScreen
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel

@Composable
fun HandleNavigationEffects(controller: NavController) {
    val viewModel: ContactVerificationViewModel = koinViewModel()
    // The context is read here because composition locals cannot be read inside the launched
    // coroutine.
    val context = LocalContext.current

    val viewState = viewModel.viewState
    ContactInfoScreen(
        state = viewState,
        onAction = viewModel::setEvent
    )

    // The key is a decoded constant, so the collector is not restarted on recomposition while the
    // decoded value stays equal.
    LaunchedEffect(StringDecoder.decode("Yoi0k")) {
        // collect suspends until the effect is cancelled when this composable leaves composition,
        // so effects emitted after that are not handled here.
        viewModel.effect.onEach { effects ->
            when (effects) {
                PasskeyPhoneVerification.ScreenEvent.NavigationEvent.ExitClick ->
                    controller.navigateAndPopUpScreen18()

                PasskeyPhoneVerification.ScreenEvent.NavigationEvent.DoneClick ->
                    controller.navigateToScreen61()

                PasskeyPhoneVerification.ScreenEvent.NavigationEvent.CancelClick ->
                    controller.navigateToScreen60()

                PasskeyPhoneVerification.ScreenEvent.NavigationEvent.HelpClick ->
                    controller.navigateToScreen90()

                is PasskeyPhoneVerification.ScreenEvent.NavigationEvent.OpenUrl ->
                    context.openUrl(effects.url)

                PasskeyPhoneVerification.ScreenEvent.NavigationEvent.ContinueClick ->
                    controller.navigateToContinueScreen()

                PasskeyPhoneVerification.ScreenEvent.NavigationEvent.RetryClick ->
                    controller.navigateToScreen27()

                // The when is a statement, so the compiler does not require an else branch.
                PasskeyPhoneVerification.ScreenEvent.NavigationEvent.BackClick ->
                    controller.navigateToScreen52()

                PasskeyPhoneVerification.ScreenEvent.NavigationEvent.SkipClick ->
                    controller.navigateToScreen91()
            }
        }.collect()
    }
}
