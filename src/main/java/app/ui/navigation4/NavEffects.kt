/*
 * Shows the verification screen and turns its one-off effects into navigation. The view model
 * comes from Koin, and its state plus an event callback go to verificationContent. A coroutine
 * collects the effect flow, sending each navigation effect to a NavController extension and
 * opening URLs with the current context.
 */
package app.ui.navigation4

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import app.ui.common.openUrl
import app.ui.otpverification.verificationContent
import app.ui.otpverification.VerificationContract.VerificationEffect
import app.ui.otpverification.VerificationContract.VerificationEvent
import app.ui.otpverification.VerificationViewModel
import runtime.strings.StringDecoder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel
import app.ui.bottomnav6.navigateAndPopUp
import app.ui.bottomnav6.onCloseScreen
import app.ui.bottomnav6.onExitFlow
import app.ui.bottomnav6.onRetryVerification
import app.ui.bottomnav6.onShowHelp

@Composable
fun ObserveNavEffects(navController: NavController) {
    val viewModel: VerificationViewModel = koinViewModel()
    val context = LocalContext.current

    val state = viewModel.viewState
    // Keyed on viewModel, so the same lambda is reused across recompositions and rebuilt only when
    // the view model instance changes.
    val sendEvent = remember(viewModel) {
        { event: VerificationEvent -> viewModel.setEvent(event) }
    }

    verificationContent(state, sendEvent)

    // While the decoded key stays equal, recomposition does not restart this collector; leaving
    // composition cancels it.
    LaunchedEffect(StringDecoder.decode("Yoml")) {
        // collect suspends for as long as the effect flow runs, handling each effect in order.
        viewModel.effect.onEach { effect ->
            when (effect) {
                VerificationEffect.NavigationEffect.ExitFlow -> navController.onExitFlow()

                VerificationEffect.NavigationEffect.CloseScreen -> navController.onCloseScreen()

                VerificationEffect.NavigationEffect.RetryVerification -> navController.onRetryVerification()

                VerificationEffect.NavigationEffect.ShowHelp -> navController.onShowHelp()

                VerificationEffect.NavigationEffect.NavigateAndPopUp -> navController.navigateAndPopUp()

                is VerificationEffect.NavigationEffect.OpenUrl ->
                    openUrl(context, effect.url)
            }
        }.collect()
    }
}
