/*
 * Shows the monthly claims details route in the same way. A Koin-provided MonthlyDetailsViewModel
 * supplies viewState to ClaimsScreen, and ClaimsEvent callbacks go back through setEvent. The
 * effect flow is collected while the screen is composed: confirm and retry receipt dialog actions
 * go to two screens, and cancel pops the back stack.
 */
package app.ui.navigation3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController

import com.example.app.ui.screens.reimbursement.claims.details.ClaimsScreen
import app.ui.claims.details.MonthlyDetailsViewModel
import app.ui.claims.details.ReimbursementModels
import app.ui.contract.UiEvent

import runtime.strings.StringDecoder

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

import org.koin.androidx.compose.koinViewModel
import app.ui.bottomnav6.navigateToScreen76
import app.ui.bottomnav6.navigateToScreen86

@Composable
fun SecondaryRouteScreen(navController: NavController) {

    val viewModel = koinViewModel<MonthlyDetailsViewModel>()

    val viewState = viewModel.viewState

    val onEvent: (ReimbursementModels.ClaimsEvent) -> Unit = { uiEvent: ReimbursementModels.ClaimsEvent ->
        viewModel.setEvent(uiEvent)
    }

    ClaimsScreen(
        state = viewState,
        onEvent = onEvent
    )

    // The key is decoded from a constant argument, so a recomposition that yields the same value
    // keeps the running collector.
    LaunchedEffect(
        StringDecoder.decode("Yo5w")
    ) {
        viewModel.effect
            .onEach {
                when (it) {
                    ReimbursementModels.ReceiptAction.ReceiptDialogAction.ReceiptDialogConfirm -> {
                        navController.navigateToScreen86()
                    }

                    ReimbursementModels.ReceiptAction.ReceiptDialogAction.ReceiptDialogRetry -> {
                        navController.navigateToScreen76()
                    }

                    is ReimbursementModels.ReceiptAction.ReceiptDialogAction.ReceiptDialogCancel -> {
                        // Cancel is matched with is, so any instance of that type pops the back
                        // stack. Confirm and retry are matched by equality with single values.
                        navController.popBackStack()
                    }
                }
            }
            .collect()
    }
}
