/*
 * Shows the disclaimer screen for a view model obtained through Koin, sends each UI event to that
 * view model's setEvent, and turns its disclaimer decisions into navigation on the given
 * controller: accepting pops the back stack, declining calls navigateToScreen84.
 */
package app.ui.nav.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController
import app.ui.disclaimer.DisclaimerContract.DisclaimerEffect
import app.ui.disclaimer.DisclaimerScreen
import app.ui.disclaimer.ScanBarcodeViewModel
import app.ui.bottomnav6.navigateToScreen84
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import runtime.strings.StringDecoder
import org.koin.androidx.compose.koinViewModel

@Composable
internal fun showBackEvents(controller: NavController) {
    val viewModel: ScanBarcodeViewModel = koinViewModel()
    DisclaimerScreen(state = viewModel.viewState, onEvent = { viewModel.setEvent(it) })
    // Reacts to one-shot effects emitted by the view model.
    LaunchedEffect(key1 = StringDecoder.decode("Yohy")) {
        // The launch key never changes, so this collection starts once when the composable enters
        // composition, is not restarted on recomposition, and stops when the composable leaves.
        viewModel.effect.onEach { effect ->
            when (effect) {
                DisclaimerEffect.DisclaimerDecision.AcceptDisclaimer -> {
                    controller.popBackStack()
                }
                DisclaimerEffect.DisclaimerDecision.DeclineDisclaimer -> {
                    controller.navigateToScreen84()
                }
            }
        }.collect()
    }
}
