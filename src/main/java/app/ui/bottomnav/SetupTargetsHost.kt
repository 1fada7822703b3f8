/*
 * Shows the allocation screen for the set-up's targets and maps its navigation effects either to a
 * pop or to an external page.
 */
package app.ui.bottomnav

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import app.ui.advisor.preview.AllocationContract.ScreenEffect.Navigation
import app.ui.advisor.preview.AllocationScreen
import app.ui.advisor.preview.InvestmentSetupViewModel
import app.ui.common.openUrl
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel

/**
 * The investment set-up's set-targets step (NavRoutes2.SETUP_SET_TARGETS), which no host of the tree drew:
 * the view model keeps the fund targets in the set-up's store on save. Saved or left (the progress bar's back and
 * system back), the step goes back to the screen that opened it; a fund's research or prospectus opens its page.
 */
@Composable
fun SetupTargetsHost(controller: NavController) {
    // Read during composition because a CompositionLocal cannot be read inside the LaunchedEffect
    // coroutine; the effect uses this captured context instead.
    val context = LocalContext.current
    val viewModel = koinViewModel<InvestmentSetupViewModel>()
    AllocationScreen(viewModel.viewState) { viewModel.setEvent(it) }
    // Keyed on the view model, so collection starts once and restarts only if a different instance
    // is supplied. It stops when the host leaves composition.
    LaunchedEffect(viewModel) {
        viewModel.effect.onEach { effect ->
            when (effect) {
                Navigation.Back, Navigation.Close -> controller.popBackStack()
                is Navigation.OpenUrl -> context.openUrl(effect.url)
            }
        }.collect()
    }
}
