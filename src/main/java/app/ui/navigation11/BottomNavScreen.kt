/*
 * Shows the cash replenish screen from a Koin-supplied view model, feeding it the state and
 * forwarding its events back, while a launched coroutine maps each one-off effect to a
 * NavController call.
 */
package app.ui.navigation11

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import app.ui.bottomnav.navigateToPlainAW
import app.ui.bottomnav6.navigateToStartSingleTop
import app.ui.cashreplenish2.CashReplenishContract.CashReplenishEffect.CashReplenishEffects
import app.ui.cashreplenish2.CashReplenishContract.CashReplenishEvent
import ui.cashreplenish2.CashReplenishScreen
import ui.cashreplenish2.CashReplenishViewModel
import app.ui.contract.UiEvent
import runtime.strings.StringDecoder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel

@Composable
fun BottomNavHost(
    controller: NavController
) {
    val viewModel = koinViewModel<CashReplenishViewModel>()
    val state = viewModel.viewState
    // Remembered per view model so recomposition keeps the same callback; any event that is not a
    // CashReplenishEvent fails the cast.
    val onEvent = remember(viewModel) {{ event: UiEvent ->
        viewModel.setEvent(event as CashReplenishEvent)
    }}
    CashReplenishScreen(state, onEvent)
    // Keyed on a decoded fixed literal, so collection restarts only if that value changes, and
    // stops when this host leaves composition.
    LaunchedEffect(StringDecoder.decode("YoE3")) {
        viewModel.effect.onEach { effect ->
            when (effect) {
                CashReplenishEffects.ShowSuccess -> controller.navigateToPlainAW()

                CashReplenishEffects.ShowMessage -> controller.navigateToStartSingleTop()
                CashReplenishEffects.NavigateBack -> controller.popBackStack()
            }
        }.collect()
    }

}
