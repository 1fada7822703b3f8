/*
 * Wires the account setup screen the same way: Koin supplies the view model, the screen gets its
 * state and sends AdvisorEvents back, and a launched coroutine turns each navigation effect into a
 * NavController call.
 */
package app.ui.navigation11

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import ui.advisor.model.AdvisorEvent
import app.ui.bottomnav.navigateToPlainB
import app.ui.bottomnav6.navigateToStartSingleTop
import app.ui.setup.AccountSetUpViewModel
import app.ui.setup.AdvisorContract.Effect.Navigation
import app.ui.setup.SetupScreen
import runtime.strings.StringDecoder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel

@Composable
fun NavigationHost(
    controller: NavController
) {
    val viewModel = koinViewModel<AccountSetUpViewModel>()
    val state = viewModel.viewState
    // Remembered per view model so SetupScreen keeps the same callback across recompositions.
    val onEvent = remember(viewModel) {{ event: AdvisorEvent ->
        viewModel.setEvent(event)
        }}
        SetupScreen(state, onEvent)
        LaunchedEffect(StringDecoder.decode("YoEa")) {
            viewModel.effect.onEach { effect ->
                when (effect) {
                    Navigation.NavigateToLogin -> controller.navigateToPlainB()

                    Navigation.ShowExitDialog -> controller.navigateToStartSingleTop()
                    // popBackStack returns false when nothing could be popped, and that result is
                    // ignored here.
                    Navigation.NavigateBack -> controller.popBackStack()
                }
            }.collect()
        }

}
