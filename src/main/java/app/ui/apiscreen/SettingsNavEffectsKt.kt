/*
 * Shows the login screen and forwards its events to WelcomeViewModel. While in the composition, it
 * collects the view model's effects, so NavigateHome leads to navigateAndPopUpScreen18.
 */
package app.ui.apiscreen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController
import app.ui.bottomnav6.navigateAndPopUpScreen18
import app.ui.loginapproval.LoginScreen
import app.ui.loginapproval.WelcomeContract
import app.ui.loginapproval.WelcomeViewModel
import runtime.strings.StringDecoder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel

@Composable
fun HandleSettingsEffects(navController: NavController) {
    val viewModel = koinViewModel<WelcomeViewModel>()

    LoginScreen(
        onEvent = { viewModel.setEvent(it) }
    )

    // collect() suspends until the effect is cancelled, so the onEach handler runs for every
    // effect emitted while this composable is shown. Collection restarts only if the decoded key's
    // value changes.
    LaunchedEffect(StringDecoder.decode("YoMq")) {
        viewModel.effect.onEach { effect ->
            when (effect) {
                WelcomeContract.WelcomeEffect.NavigationEffect.NavigateHome -> {
                    navController.navigateAndPopUpScreen18()
                }
            }
        }.collect()
    }
}
