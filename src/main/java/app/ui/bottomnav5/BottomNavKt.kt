/*
 * Shows the cash replenishment screen and wires it to a CashReplenishSetupViewModel resolved
 * through Koin. Screen actions flow into the view model via setEvent, while a LaunchedEffect
 * collects the view model's effect flow and maps each failure result to a navigation step on the
 * given controller.
 */
package app.ui.bottomnav5

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavController
import runtime.strings.StringDecoder
import ui.cashreplenish3.CashReplenishModels
import app.ui.cashreplenish3.CashReplenishScreen
import ui.cashreplenish3.CashReplenishSetupViewModel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel
import app.ui.bottomnav.navigateToPlainU

@Composable
fun BottomNavHost(bottomController: NavController) {
    // Fails with IllegalStateException when no ViewModelStoreOwner is in scope, so the view model
    // is never created without an owner to scope it to.
    val current = LocalViewModelStoreOwner.current ?: error(StringDecoder.decode("Yoq5"))
    val viewModel: CashReplenishSetupViewModel =
        koinViewModel(viewModelStoreOwner = current)
    val uiState = viewModel.viewState

    val effect: (CashReplenishModels.CashReplenishAction) -> Unit = { action ->
        viewModel.setEvent(action)
    }

    CashReplenishScreen(uiState = uiState, effectDispatcher = effect)

    // Collection runs while this composable stays in composition and restarts only if the decoded
    // key changes.
    LaunchedEffect(StringDecoder.decode("YoqF")) {
        viewModel.effect
            .onEach { action ->
                when (action) {
                    CashReplenishModels.CashReplenishResult.CashReplenishFailure.UnavailableFailure -> {
                        bottomController.popBackStack()
                    }

                    CashReplenishModels.CashReplenishResult.CashReplenishFailure.DeniedFailure -> {
                        bottomController.navigateToPlainU()
                    }
                }
            }
            .collect()
    }

}
