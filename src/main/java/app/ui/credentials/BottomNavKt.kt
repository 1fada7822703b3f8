/*
 * Hosts the enrollment credentials screen. A Koin-provided EnrollmentCredentialsViewModel feeds
 * CredentialsContent its view state and receives its events via setEvent. Its effect flow is
 * collected to drive navigation: Dismiss goes through navigateToScreen62, and NavigateBack goes
 * through navigateAndPopUpScreen14.
 */
package app.ui.credentials

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavHostController
import app.ui.bottomnav6.navigateAndPopUpScreen14
import app.ui.bottomnav6.navigateToScreen62
import app.ui.contract.UiEvent
import app.ui.credentials.BottomNavContract
import app.ui.credentials.CredentialsContent
import app.ui.credentials.EnrollmentCredentialsViewModel
import runtime.strings.StringDecoder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel

@Composable
fun BottomNavHost(bottomNavController: NavHostController) {
    val viewModel: EnrollmentCredentialsViewModel = koinViewModel()

    CredentialsContent(viewModel.viewState) { event ->
        viewModel.setEvent(event);
    }

    // Turns the view model's one-off effects into navigation calls
    LaunchedEffect(StringDecoder.decode("YoQO")) {
        // Effects are handled one at a time in emission order, so two quick effects trigger two
        // navigations in sequence.
        viewModel.effect.onEach { effect ->
            when (effect) {
                BottomNavContract.BottomNavEffect.BottomNavEffectKind.Dismiss -> {
                    navigateToScreen62(bottomNavController);
                }
                // Only these two kinds are matched, and any other effect value is ignored.
                BottomNavContract.BottomNavEffect.BottomNavEffectKind.NavigateBack -> {
                    navigateAndPopUpScreen14(bottomNavController);
                }
            }
        }.collect();
    }
}
