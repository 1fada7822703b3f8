/*
 * Shows session-timeout content backed by a Koin-provided SessionViewModel and forwards UI events
 * to handleEvents. It also collects the view model's effect flow and navigates away on expiry.
 */
package ixvora.n739h8.nZDmA2.ui.sessiontimeout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController
import app.ui.bottomnav6.navigateAndPopUpScreen4
import app.ui.session.SessionTimeoutScreen as SessionTimeoutContent
import app.ui.session.SessionTimer
import app.ui.session.SessionViewModel
import runtime.strings.StringDecoder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel

@Composable
fun SessionTimeoutScreen(navController: NavController) {
    val sessionTimeoutViewModel: SessionViewModel = koinViewModel()
    SessionTimeoutContent(
        sessionTimeoutViewModel.viewState,
        { sessionTimeoutViewModel.handleEvents(it) })

    // Collection restarts only if the decoded key changes, and it is cancelled when the screen
    // leaves composition.
    LaunchedEffect(StringDecoder.decode("Yo2o")) {
        // Leave the screen once the session has expired
        sessionTimeoutViewModel.effect.onEach {
            // Only Expired triggers navigation; any other effect value passes with no action.
            when (it) {
                SessionTimer.DialogState.DialogActive.Expired -> navController.navigateAndPopUpScreen4()
            }
        }.collect()
    }
}
