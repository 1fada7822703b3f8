/*
 * Shows the biometrics consent screen bound to an identity-verification view model and turns that
 * view model's effects into NavController moves or an opened link. User input goes from the screen
 * to setEvent, and the view model answers through its effect flow, which a LaunchedEffect collects
 * while the composable is in composition.
 */
package app.ui.navigation5

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import app.ui.biometrics.BiometricsConsentScreen
import app.ui.biometrics.IdentityVerificationViewModel
import app.ui.biometrics.IdvContract.IdvEvent
import app.ui.common.openUrl
import runtime.strings.StringDecoder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel
import app.ui.bottomnav6.navigateAndPopUpScreen15
import app.ui.bottomnav6.navigateAndPopUpScreen18
import app.ui.bottomnav6.navigateToCancel
import app.ui.bottomnav6.navigateToScreen27
import app.ui.bottomnav6.navigateToScreen48
import app.ui.bottomnav6.navigateToScreen52
import app.ui.bottomnav6.navigateToScreen91

@Composable
fun renderNavEffects(navController: NavController) {
    // The composition's context must be an Activity or this cast throws; it is used only to open
    // links.
    val activity: Activity = LocalContext.current as Activity
    val bs = koinViewModel<IdentityVerificationViewModel>()
    val viewState = bs.viewState

    BiometricsConsentScreen(
        state = viewState,
        onEvent = bs::setEvent
    )

    // The effect restarts only when this decoded key changes, so recomposition does not relaunch
    // collection.
    LaunchedEffect(StringDecoder.decode("YoiC")) {
        // Each emitted effect triggers one action, and collection stops when the composable leaves
        // composition.
        bs.effect.onEach { tk ->
            when (tk) {
                IdvEvent.Navigation.Dismiss -> navController.navigateAndPopUpScreen18()
                IdvEvent.Navigation.Back -> navController.navigateToScreen48()
                IdvEvent.Navigation.Retry -> navController.navigateToScreen52()
                IdvEvent.Navigation.Cancel -> navController.navigateToCancel()
                IdvEvent.Navigation.Skip -> navController.navigateToScreen27()
                IdvEvent.Navigation.Submit -> navController.navigateToScreen91()
                is IdvEvent.Navigation.OpenLink -> activity.openUrl(tk.url)
                IdvEvent.Navigation.Close -> navController.navigateAndPopUpScreen15()
            }
        }.collect()
    }
}
