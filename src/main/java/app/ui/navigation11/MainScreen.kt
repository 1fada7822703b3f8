/*
 * Shows ExitDialogContent, backed by a Koin-provided InvestmentsViewModel. The view model's state
 * drives the content, and user events go straight back to the view model. A launched effect
 * collects the view model's effects and maps each of the three dialog choices to a different
 * navigation on the given NavController.
 */
package app.ui.navigation11

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController
import app.ui.advisorfee.exit.ExitDialogContent
import app.ui.advisorfee.exit.AdvisorFeeModels
import app.ui.advisorfee.exit.InvestmentsViewModel
import app.ui.bottomnav.navigateToPlainQ
import app.ui.bottomnav6.navigateToStartSingleTop
import runtime.strings.StringDecoder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel

@Composable
fun MainScreen(navController: NavController) {
    val viewModel = koinViewModel<InvestmentsViewModel>()
    ExitDialogContent(
        state = viewModel.viewState,
        onEvent = { viewModel.setEvent(it) }
    )
    // Constant key: the effects are collected once for the lifetime of the screen
    LaunchedEffect(StringDecoder.decode("YoEl")) {
        viewModel.effect.onEach {
            when (it) {
                // Confirm moves forward with navigateToPlainQ, while cancel returns through
                // navigateToStartSingleTop.
                AdvisorFeeModels.ExitDialogOutcome.ExitDialogChoice.ExitDialogConfirm -> { navController.navigateToPlainQ() }
                AdvisorFeeModels.ExitDialogOutcome.ExitDialogChoice.ExitDialogCancel -> { navController.navigateToStartSingleTop() }
                // Dismiss only pops the current back-stack entry and does not open a new
                // destination.
                AdvisorFeeModels.ExitDialogOutcome.ExitDialogChoice.ExitDialogDismiss -> {navController.popBackStack()}
            }
        }.collect()
    }
}
