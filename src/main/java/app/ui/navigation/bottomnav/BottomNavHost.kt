/*
 * Shows the investment lineup from an InvestmentsViewModel obtained through Koin, and turns the
 * view model's one-off agreement decisions into navigation on the bottom NavController. UI events
 * go into the view model through setEvent, and results come back on its effect flow, which is
 * collected for as long as the composable stays in composition.
 */
package app.ui.navigation.bottomnav

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController
import app.ui.investment.lineup.AgreementScreens
import app.ui.investment.lineup.FundLineupContent
import app.ui.investment.lineup.InvestmentsViewModel
import runtime.strings.StringDecoder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel
import app.ui.bottomnav.navigateToPlainI
import app.ui.bottomnav.navigateToPlainW
import app.ui.bottomnav.navigateToPopUpInclusiveB
import app.ui.bottomnav.navigateToPopUpInclusiveG

@Composable
fun BottomNavScreen(
    bottomController: NavController,
) {
    val viewModel: InvestmentsViewModel = koinViewModel()
    val state = viewModel.viewState

    FundLineupContent(state, viewModel::setEvent)

    // The key is a decoded constant rather than viewModel or bottomController, so the collector
    // starts once on entry and is cancelled only when the composable leaves composition.
    LaunchedEffect(StringDecoder.decode("YoI6")) {
        viewModel.effect.onEach { action ->
            when (action) {
                AgreementScreens.AgreementIntent.AgreementDecision.RetryAgreement ->
                    bottomController.navigateToPlainI()
                AgreementScreens.AgreementIntent.AgreementDecision.AcceptAgreement ->
                    bottomController.navigateToPlainW()
                AgreementScreens.AgreementIntent.AgreementDecision.DeclineAgreement ->
                    bottomController.navigateToPopUpInclusiveB()
                AgreementScreens.AgreementIntent.AgreementDecision.DismissAgreement ->
                    bottomController.navigateToPopUpInclusiveG()
            }
        }.collect()
    }
}
