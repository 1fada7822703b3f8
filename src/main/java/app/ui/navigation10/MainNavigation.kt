/*
 * Shows the enrollment screen inside a navigation graph and turns view-model effects into
 * navigation. A Koin-provided InvestmentViewModel supplies the state that EnrollmentScreen
 * renders, and receives the screen's UI events through setEvent. A separate effect flow from the
 * same view model is collected for as long as this host is in composition. Each effect either pops
 * the back stack, calls one of the navigate helpers, or opens an external URL.
 */
package app.ui.navigation10

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import runtime.strings.StringDecoder
import app.ui.common.openUrl
import app.ui.invest.EnrollmentScreen
import app.ui.invest.InvestScreenStates
import app.ui.invest.InvestmentViewModel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel
import app.ui.bottomnav.navigateToPlainAP
import app.ui.bottomnav.navigateToPlainAQ
import app.ui.bottomnav.navigateToPlainP
import app.ui.bottomnav6.navigateToStartSingleTop

@Composable
fun MainScreenHost(navController: NavController) {
        // koinViewModel ties the instance to the current ViewModelStoreOwner, so the same view
        // model survives recomposition.
        val viewModel: InvestmentViewModel = koinViewModel()
        val context = LocalContext.current
        val viewState = viewModel.viewState

        EnrollmentScreen(
            state = viewState,
            onEvent = viewModel::setEvent
        )

        // The collection runs in a coroutine bound to this composable; it is cancelled when the
        // host leaves composition and restarted only if the key value changes.
        LaunchedEffect(StringDecoder.decode("YoDQ")) {
            viewModel.effect.onEach { effect ->
                when (effect) {
                    InvestScreenStates.ScreenEffect.NavigateEffect.Dismiss ->
                        navController.popBackStack()
                    InvestScreenStates.ScreenEffect.NavigateEffect.OpenFeeDetails ->
                        navController.navigateToStartSingleTop()
                    InvestScreenStates.ScreenEffect.NavigateEffect.OpenAdvisorFees ->
                        navController.navigateToPlainP()
                    InvestScreenStates.ScreenEffect.NavigateEffect.OpenAccounts ->
                        navController.navigateToPlainAP()
                    InvestScreenStates.ScreenEffect.NavigateEffect.OpenTerms ->
                        navController.navigateToPlainAQ()
                    is InvestScreenStates.ScreenEffect.NavigateEffect.OpenUrl ->
                        context.openUrl(effect.url)
                }
            }.collect()

        }
    }
