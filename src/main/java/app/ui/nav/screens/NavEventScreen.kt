/*
 * Shows the result screen for a scanner view model obtained through Koin and turns its effects
 * into navigation or into opening a link. Each of the three navigation effects goes to a fixed
 * destination through a navigate-and-pop-up helper, while OpenUrlEffect passes its url to the
 * current context.
 */
package app.ui.nav.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import app.ui.common.openUrl
import app.ui.nav.events.BarcodeScanViewModel
import app.ui.nav.events.ResultScreen
import app.ui.nav.events.ScannerContract.ScannerEffect
import app.ui.bottomnav6.navigateAndPopUpScreen22
import app.ui.bottomnav6.navigateAndPopUpScreen5
import app.ui.bottomnav6.navigateAndPopUpScreen7
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import runtime.strings.StringDecoder
import org.koin.androidx.compose.koinViewModel

@Composable
internal fun showNavEvents(controller: NavController) {
    val viewModel: BarcodeScanViewModel = koinViewModel()
    // Read here during composition because LocalContext.current can only be accessed from
    // composable code, not from inside the launched coroutine below.
    val context = LocalContext.current
    ResultScreen(state = viewModel.viewState, onEvent = { viewModel.setEvent(it) })
    // Reacts to one-shot effects emitted by the view model.
    LaunchedEffect(key1 = StringDecoder.decode("YohL")) {
        // The key is constant, so this runs once per entry into composition and handles effects
        // one at a time in the order they arrive.
        viewModel.effect.onEach { effect ->
            when (effect) {
                ScannerEffect.NavigationEffect.NavigationSettingsEffect -> {
                    controller.navigateAndPopUpScreen7()
                }
                ScannerEffect.NavigationEffect.NavigationHomeEffect -> {
                    controller.navigateAndPopUpScreen22()
                }
                ScannerEffect.NavigationEffect.NavigationBackEffect -> {
                    controller.navigateAndPopUpScreen5()
                }
                is ScannerEffect.NavigationEffect.OpenUrlEffect -> {
                    context.openUrl(effect.url)
                }
            }
        }.collect()
    }
}
