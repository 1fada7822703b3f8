/*
 * Shows the phone verification screen from a Koin-provided view model and turns each verification
 * outcome it emits into a navigation step. Rendering reads viewState and sends user events back
 * through setEvent, while a launched coroutine collects the effect flow as long as the screen is
 * composed.
 */
package app.ui.navigation8

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController
import runtime.strings.StringDecoder
import app.ui.bottomnav6.navigateOnVerificationFailed
import app.ui.bottomnav6.navigateOnVerificationPending
import app.ui.verification2.PhoneVerificationStates
import app.ui.verification2.PhoneVerificationViewModel
import app.ui.verification2.renderScreenState
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel

@Composable
fun DetailNavigationScreen(navController: NavController) {
    val viewModel: PhoneVerificationViewModel = koinViewModel()
    val state = viewModel.viewState
    renderScreenState(state = state, onEvent = { viewModel.setEvent(it) })

    // Keyed on a decoded string, so collection restarts only when that value changes and stops
    // when the screen leaves composition.
    LaunchedEffect(StringDecoder.decode("Yojv")) {
        viewModel.effect.onEach {
            when (it) {
                PhoneVerificationStates.VerificationAction.VerificationOutcome.FailedOutcome -> {
                    navController.navigateOnVerificationFailed()
                }

                PhoneVerificationStates.VerificationAction.VerificationOutcome.PendingOutcome -> {
                    navController.navigateOnVerificationPending()
                }


                // A verified outcome simply returns to the previous destination.
                PhoneVerificationStates.VerificationAction.VerificationOutcome.VerifiedOutcome -> {
                    navController.popBackStack()
                }
            }
        }.collect()
    }
}
