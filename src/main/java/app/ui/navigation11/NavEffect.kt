/*
 * Shows the investments selection screen with a Koin-supplied InvestmentsViewModel and sends each
 * screen event to it. Navigation effects come back on the view model's effect flow, which one
 * coroutine tied to this composition collects and maps onto NavController calls.
 */
package app.ui.navigation11

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController
import app.investments.viewmodel.InvestmentViewContract as ExitDialogContract
import app.investments.viewmodel.InvestmentsViewModel
import app.investments.viewmodel.ProcessingOrContent as SelectionScreen
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel
import runtime.strings.StringDecoder
import app.ui.bottomnav.navigateAfterInvestmentsSelection
import app.ui.bottomnav6.navigateToStartSingleTop

@Composable
fun HandleNavEffects(navController: NavController) {
    val viewModel: InvestmentsViewModel = koinViewModel()
    // The cast throws ClassCastException if the screen ever sends an event that is not a
    // PageEvent.
    SelectionScreen(viewModel.viewState) { event -> viewModel.setEvent(event as ExitDialogContract.PageEvent) }
    // The key is decoded from a fixed literal, so the collector is not restarted on recomposition
    // while that value stays equal, and it is cancelled when this composable leaves composition.
    LaunchedEffect(StringDecoder.decode("YoEN")) {
        viewModel.effect.onEach { effect ->
            when (effect) {
                ExitDialogContract.InvestmentViewChoice.Navigation.ConfirmExit ->
                    navController.navigateAfterInvestmentsSelection()
                ExitDialogContract.InvestmentViewChoice.Navigation.CancelExit ->
                    navController.navigateToStartSingleTop()
                ExitDialogContract.InvestmentViewChoice.Navigation.StayOnPage ->
                    navController.popBackStack()
            }
        }.collect()
    }
}
