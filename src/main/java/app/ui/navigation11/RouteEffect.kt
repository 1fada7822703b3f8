/*
 * Shows the risk profile route backed by a Koin-supplied RiskAllocationViewModel and forwards its
 * events to that view model. A single long-running collector turns each dismiss action from the
 * view model's effect flow into a NavController move: onward, back to start, or a pop.
 */
package app.ui.navigation11

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController
import ixvora.n739h8.nZDmA2.ui.allocation.screen.RiskAllocationViewModel
import com.investing.app.ui.feature.investments.advisor.allocation.screen.RiskProfileContract as RiskProfileStates
import ixvora.n739h8.nZDmA2.ui.allocation.screen.RiskProfileRoute as openingRoute
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel
import runtime.strings.StringDecoder
import app.ui.bottomnav.navigateAfterRiskProfile
import app.ui.bottomnav6.navigateToStartSingleTop

@Composable
fun HandleRouteEffects(navController: NavController) {
    val vm: RiskAllocationViewModel = koinViewModel()
    openingRoute(
        state = vm.viewState,
        onEventSent = { ev -> vm.setEvent(ev as RiskProfileStates.RiskProfileEvent) }
    )
    // Keyed on a value decoded from a fixed literal, this effect starts once and keeps collecting
    // across recompositions until the composable is disposed.
    LaunchedEffect(StringDecoder.decode("YoEg")) {
        vm.effect.onEach { e ->
            when (e) {
                RiskProfileStates.ExitDialogResult.DismissAction.ConfirmExit ->
                    navController.navigateAfterRiskProfile()
                RiskProfileStates.ExitDialogResult.DismissAction.CancelExit ->
                    navController.navigateToStartSingleTop()
                // KeepOpen still changes the navigation state: it removes the top back stack
                // entry.
                RiskProfileStates.ExitDialogResult.DismissAction.KeepOpen ->
                    navController.popBackStack()
            }
        }.collect()
    }
}
