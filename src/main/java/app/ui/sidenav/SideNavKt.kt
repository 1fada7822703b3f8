/*
 * Shows the custodial setup screen backed by an InvestmentSetupViewModel obtained from Koin. The
 * screen sends events into the view model through setEvent, and a LaunchedEffect collects the view
 * model's effect flow, turning each navigation effect into a call on the given controller.
 */
package app.ui.sidenav

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavController
import runtime.strings.StringDecoder
import app.ui.bottomnav.navigateToPopUpInclusiveB
import app.ui.custodialsetup.InvestmentSetupContract
import app.ui.custodialsetup.InvestmentSetupViewModel
import app.ui.custodialsetup.CustodialSetupScreen
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel

@Composable
fun SideNavHost(bottomController: NavController) {
    // Throws IllegalStateException if no ViewModelStoreOwner is in scope, because koinViewModel
    // needs one to scope the view model.
    val current = LocalViewModelStoreOwner.current ?: error(StringDecoder.decode("Yo36"))
    val viewModel: InvestmentSetupViewModel =
        koinViewModel(viewModelStoreOwner = current)

    val viewState  = viewModel.viewState

    val effectDispatcher : (InvestmentSetupContract.Event) -> Unit = { intent ->
        viewModel.setEvent(intent)
    }
    CustodialSetupScreen(state = viewState, onEvent = effectDispatcher)

    LaunchedEffect(StringDecoder.decode("Yo3o")) {
        viewModel.effect
            .onEach { action ->
                when(action) {
                    // ContinueToNext is handled by popping this destination, so the flow resumes
                    // at the previous back-stack entry instead of pushing a new one.
                    InvestmentSetupContract.Effect.NavigationEffect.ContinueToNext -> {
                        bottomController.popBackStack()
                    }
                    InvestmentSetupContract.Effect.NavigationEffect.CloseScreen -> {
                        bottomController.navigateToPopUpInclusiveB()
                    }
                }
            }
            .collect()
    }
}
