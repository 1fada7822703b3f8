/*
 * Hosts the paperless consent screen. A Koin-provided PaperlessSelectionViewModel supplies the
 * state that ConsentScreen draws, and UI events go back to it through setEvent. Its effect flow
 * drives navigation: a second failed save attempt calls navigateAndPopUpScreen14, and a first
 * failed attempt calls navigateAndPopUpScreen2.
 */
package app.ui.bottomnav7

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavHostController
import app.ui.bottomnav6.navigateAndPopUpScreen14
import app.ui.bottomnav6.navigateAndPopUpScreen2
import app.ui.contract.UiEvent
import runtime.strings.StringDecoder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel
import ui.enrollment.paperless.ConsentScreen
import ui.enrollment.paperless.PaperlessContent
import ui.enrollment.paperless.PaperlessSelectionViewModel

@Composable
fun NavRailHost(bottomNavController: NavHostController) {
    val viewModel: PaperlessSelectionViewModel = koinViewModel()

    ConsentScreen(viewModel.viewState) { event ->
        viewModel.setEvent(event);
    }

    // Turns the view model's one-off effects into navigation calls
    LaunchedEffect(StringDecoder.decode("YoQN")) {
        // collect suspends for as long as this effect runs. The effect is cancelled when the host
        // leaves composition. It restarts only if the value returned by StringDecoder.decode
        // differs between recompositions.
        viewModel.effect.onEach { effect ->
            when (effect) {
                // The when is a statement, so any other effect value reaches no branch and causes
                // no navigation.
                PaperlessContent.SaveSelectionResult.SaveFailure.SecondAttemptFailure -> {
                    bottomNavController.navigateAndPopUpScreen14();
                }
                PaperlessContent.SaveSelectionResult.SaveFailure.FirstAttemptFailure -> {
                    bottomNavController.navigateAndPopUpScreen2();
                }
            }
        }.collect();
    }
}
