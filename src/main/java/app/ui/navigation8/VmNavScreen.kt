/*
 * Hosts the email-verification screen with the same wiring. A Koin-provided
 * EmailVerificationViewModel supplies the state that EmailVerificationScreen renders and receives
 * each UI event through setEvent. Its effect flow is collected in a coroutine bound to this
 * composition, and the Done navigation effect is passed to the controller.
 */
package app.ui.navigation8

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController
import runtime.strings.StringDecoder
import app.ui.bottomnav6.navigateAndPopUpScreen11
import app.ui.bottomnav6.navigateToScreen89
import app.ui.emailsettings.EmailVerificationContract
import app.ui.emailsettings.EmailVerificationScreen
import app.ui.emailsettings.EmailVerificationViewModel
import app.ui.verification2.PhoneVerificationStates
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel

@Composable
fun VmNavScreen(controller: NavController) {
    val viewModel: EmailVerificationViewModel = koinViewModel()
    val state = viewModel.viewState

    EmailVerificationScreen(
        state = state,
        onEvent = { viewModel.setEvent(it) }
    )

    // Leaving composition cancels this coroutine, which stops collection of the effect flow.
    LaunchedEffect(StringDecoder.decode("YojN")) {
        viewModel.effect.onEach { effect ->
            when (effect) {
                EmailVerificationContract.Effect.Navigation.Done -> { controller.navigateAndPopUpScreen11() }
            }
        }.collect()
    }
}
