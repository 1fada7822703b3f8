/*
 * Hosts EnrollmentRoute and routes its results. A Koin-provided InvestmentsViewModel feeds state
 * to the route and takes its events through setEvent. Its effect flow is collected while the host
 * is composed, and each dialog action becomes a NavController call.
 */
package app.ui.navigation10

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController
import runtime.strings.StringDecoder
import ui.invest.exit.EnrollmentRoute
import ui.invest.exit.InvestFlowModels
import ui.invest.exit.InvestmentsViewModel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel
import app.ui.bottomnav.navigateToPlainAP
import app.ui.bottomnav.navigateToPlainAR
import app.ui.bottomnav.navigateToPlainP

@Composable
fun SecondaryScreenHost(navController: NavController) {
    val viewModel: InvestmentsViewModel = koinViewModel()
    val viewState = viewModel.viewState
    EnrollmentRoute(
        state = viewState,
        onEvent = viewModel::setEvent,
    )
    LaunchedEffect(StringDecoder.decode("YoDF")) {
        viewModel.effect.onEach { effect ->
            when (effect) {
                // Close and Back both pop the back stack, so both leave this screen the same way.
                InvestFlowModels.DialogAction.Navigate.Close -> navController.popBackStack()
                InvestFlowModels.DialogAction.Navigate.Back -> navController.popBackStack()
                is InvestFlowModels.DialogAction.Navigate.Proceed -> when {
                    effect.isAdvisor ->
                        navController.navigateToPlainAR()
                    effect.hasMultipleAccounts ->
                        navController.navigateToPlainAP()
                    !effect.isBrokerageEnabled ->
                        navController.navigateToPlainAR()
                    else ->
                        navController.navigateToPlainP()
                }
            }
        }.collect()
    }
}
