/*
 * Shows the biometric settings screen for this route and turns the view model's one-off effects
 * into actions. UI events flow from BiometricScreen into the view model's setEvent. Its effect
 * flow is collected in a launched coroutine that either navigates to another screen or opens a
 * link.
 */
package app.ui.legal

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import runtime.strings.StringDecoder
import app.ui.bottomnav6.navigateAndPopUpScreen15
import app.ui.bottomnav6.navigateAndPopUpScreen18
import app.ui.common.openUrl
import ixvora.n739h8.nZDmA2.ui.biometric.BiometricScreen
import ixvora.n739h8.nZDmA2.ui.biometric.BiometricScreenStates
import ixvora.n739h8.nZDmA2.ui.biometric.BiometricSettingsViewModel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel

@Composable
internal fun LegalScreen(
    navController: NavController
) {
    val viewModel = koinViewModel<BiometricSettingsViewModel>()
    val context = LocalContext.current

    // Passes setEvent as a function reference, so the screen can report events without getting the
    // view model itself.
    viewModel::setEvent.let {
        BiometricScreen(
            state = viewModel.viewState,
            onEvent = it,
        )
    }

    // Effects are collected in a coroutine rather than during composition, so each effect is acted
    // on once; the collection is cancelled when this screen leaves composition.
    LaunchedEffect(StringDecoder.decode("You5")) {
        viewModel.effect.onEach { effect ->
            when (effect) {
                BiometricScreenStates.Effect.NavigationEvent.Confirm ->
                    navController.navigateAndPopUpScreen18()

                BiometricScreenStates.Effect.NavigationEvent.Dismiss ->
                    navController.navigateAndPopUpScreen15()

                is BiometricScreenStates.Effect.NavigationEvent.OpenTermsOfUse ->
                    context.openUrl(effect.termsOfUseUrl)

            }
        }.collect()
    }
}
