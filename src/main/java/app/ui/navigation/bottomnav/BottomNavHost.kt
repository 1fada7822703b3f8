package app.ui.navigation.bottomnav

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController
import app.ui.bottomnav6.AppNavHost
import app.ui.investment.lineup.AgreementScreens
import app.ui.investment.lineup.FundLineupContent
import app.ui.investment.lineup.InvestmentsViewModel
import runtime.strings.StringDecoder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel

@Composable
fun BottomNavScreen(
    bottomController: NavController,
) {
    // The view model is obtained through Koin, scoped to the current navigation entry.
    val viewModel: InvestmentsViewModel = koinViewModel()
    val state = viewModel.viewState

    FundLineupContent(state, viewModel::setEvent)

    // The effect key is a constant, so this collector starts once when the screen enters
    // composition and is cancelled when it leaves; it is not restarted on recomposition.
    LaunchedEffect(StringDecoder.decode("YoI6")) {
        // Each agreement decision maps to exactly one navigation call on the bottom controller;
        // the when must stay exhaustive over these four decisions.
        viewModel.effect.onEach { action ->
            when (action) {
                AgreementScreens.AgreementIntent.AgreementDecision.RetryAgreement ->
                    AppNavHost.navigateToPlainI(bottomController)
                AgreementScreens.AgreementIntent.AgreementDecision.AcceptAgreement ->
                    AppNavHost.navigateToPlainW(bottomController)
                AgreementScreens.AgreementIntent.AgreementDecision.DeclineAgreement ->
                    AppNavHost.navigateToPopUpInclusiveB(bottomController)
                AgreementScreens.AgreementIntent.AgreementDecision.DismissAgreement ->
                    AppNavHost.navigateToPopUpInclusiveG(bottomController)
            }
        }.collect()
    }
}
