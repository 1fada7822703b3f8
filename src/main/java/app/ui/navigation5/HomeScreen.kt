package app.ui.navigation5

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import app.ui.bottomnav6.navigateAndPopUpScreen18
import app.ui.bottomnav6.navigateToScreen61
import app.ui.bottomnav6.navigateToScreen90
import app.ui.common.openUrl
import ixvora.n739h8.nZDmA2.ui.login.passkey.LoginStates.SetupEffect.ExternalNavigation
import ixvora.n739h8.nZDmA2.ui.login.passkey.OidcPasskeyViewModel
import ixvora.n739h8.nZDmA2.ui.login.passkey.PasskeySetupScreen
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel

/**
 * Host of the sign-in journey's passkey step after a failed registration (written from its one caller,
 * the route wrapper NavDestinationContent82, beside this package's other journey hosts): draws
 * [PasskeySetupScreen] on [OidcPasskeyViewModel] and sends its effects where the sibling hosts send the
 * same steps: a retry goes to the identity verification, a finished login to the route the phone
 * sign-in host takes home, the journey's end to its close.
 */
@Composable
fun HomeScreen(nav: NavController) {
    val viewModel = koinViewModel<OidcPasskeyViewModel>()
    val context = LocalContext.current
    PasskeySetupScreen(viewModel.viewState) { viewModel.setEvent(it) }
    // Keyed on the view model, so effects are collected once per instance, not on each
    // recomposition.
    LaunchedEffect(viewModel) {
        viewModel.effect.onEach { effect ->
            when (effect) {
                // Retry goes where ContentScreen sends ShowHelp (navigateToScreen90), and cancel
                // goes where it sends NavigateHome. Only the dismiss route clears the stack.
                ExternalNavigation.RetryNavigation -> nav.navigateToScreen90()
                ExternalNavigation.CancelNavigation -> nav.navigateToScreen61()
                ExternalNavigation.DismissNavigation -> nav.navigateAndPopUpScreen18()
                is ExternalNavigation.OpenUrl -> openUrl(context, effect.url)
            }
        }.collect()
    }
}
