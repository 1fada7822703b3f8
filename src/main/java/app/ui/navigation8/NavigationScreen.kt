/*
 * Hosts the email update screen, wiring its state and events to a Koin-provided
 * EmailSettingsViewModel and mapping that view model's navigation effects onto the NavController.
 * The effect collector runs in a launched coroutine for as long as the screen is composed.
 */
package app.ui.navigation8

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController
import runtime.strings.StringDecoder
import app.ui.bottomnav6.navigateOnEmailBack
import app.ui.bottomnav6.navigateOnEmailDismiss
import app.ui.emailsettings.EmailEditContract
import app.ui.emailsettings.EmailSettingsViewModel
import app.ui.emailsettings.UpdateEmailScreen
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel

@Composable fun NavigationScreen(navController: NavController) {
   val viewModel = koinViewModel<EmailSettingsViewModel>()



    UpdateEmailScreen(
        state = viewModel.viewState,
        onEvent = { viewModel.setEvent(it) }
    )







    // Keyed on a decoded string, so recomposition does not restart the collector unless that value
    // changes.
    LaunchedEffect(StringDecoder.decode("Yoj8")) {


        // Each navigation effect from the view model maps to one navigation action
        viewModel.effect.onEach {
            when (it) {
                EmailEditContract.Effect.Navigation.Close -> navController.popBackStack()
                EmailEditContract.Effect.Navigation.Dismiss -> navController.navigateOnEmailDismiss()
                EmailEditContract.Effect.Navigation.Back -> navController.navigateOnEmailBack()
            }
        }.collect()

    }

}
