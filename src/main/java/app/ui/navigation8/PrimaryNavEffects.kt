/*
 * Hosts the phone verification screen and turns its one-off effects into navigation. Screen events
 * go back to the view model from Koin through setEvent. A launched effect collects the view
 * model's effects, navigating onward when a code is confirmed and popping the back stack on
 * cancel.
 */
package app.ui.navigation8

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController
import runtime.strings.StringDecoder
import app.ui.verification2.VerificationScreen as PhoneVerificationContent
import app.ui.verification2.PhoneVerificationContract2.VerificationInputEvent.ConfirmationInputEvent.CancelConfirmation as CloseEffect
import app.ui.verification2.PhoneVerificationContract2.VerificationInputEvent.ConfirmationInputEvent.ConfirmCode as CodeSentEffect
import app.ui.verification2.PhoneVerificationViewModel2
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel
import app.ui.bottomnav6.navigateToScreen78

@Composable
fun PrimaryNavEffects(navController: NavController) {
    val viewModel = koinViewModel<PhoneVerificationViewModel2>()

    PhoneVerificationContent(viewModel.viewState) { event ->
        viewModel.setEvent(event)
    }

    // Collection runs in this effect's coroutine, so it is cancelled when this composable leaves
    // composition and restarts only if the key changes.
    LaunchedEffect(StringDecoder.decode("YojU")) {
        viewModel.effect
            .onEach { effect ->
                when (effect) {
                    CodeSentEffect -> {
                        navController.navigateToScreen78()
                    }
                    CloseEffect -> {
                        navController.popBackStack()
                    }
                }
            }
            .collect()
    }
}
