/*
 * Shows the affiliation Screen backed by a Koin-provided WorkingForGovernmentViewModel. View state
 * flows into Screen, events flow back through a callback, and a coroutine turns the view model's
 * navigation effects into moves on the given NavController.
 */
package app.ui.navigation11

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController

import app.ui.affiliation.AffiliationContracts
import app.ui.affiliation.Screen
import app.ui.affiliation.WorkingForGovernmentViewModel
import app.ui.bottomnav.navigateToPlainT
import app.ui.bottomnav6.navigateToStartSingleTop
import app.ui.contract.UiEvent

import runtime.strings.StringDecoder

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

import org.koin.androidx.compose.koinViewModel

@Composable
fun BottomNavScreen(bottomNavController: NavController) {
    val viewModel: WorkingForGovernmentViewModel = koinViewModel()
    val state = viewModel.viewState
    // The cast throws ClassCastException if Screen sends any UiEvent that is not an
    // AffiliationEvent.
    val event: (UiEvent) -> Unit = { viewModel.setEvent(it as AffiliationContracts.AffiliationEvent) }

    Screen(state, event)

    // Runs once for a fixed key and maps navigation effects onto the controller.
    LaunchedEffect(StringDecoder.decode("YoEu")) {
        // onEach with the terminal collect() suspends here and handles effects one at a time in
        // emission order until the effect coroutine is cancelled.
        viewModel.effect.onEach { effect ->
            when (effect) {
                AffiliationContracts.AffiliationEffect.NavigationEffect.CloseEffect -> bottomNavController.navigateToPlainT()
                AffiliationContracts.AffiliationEffect.NavigationEffect.DismissEffect -> bottomNavController.navigateToStartSingleTop()
                // The Boolean result of popBackStack is ignored, so an empty back stack is
                // silently a no-op here.
                AffiliationContracts.AffiliationEffect.NavigationEffect.FinishEffect -> bottomNavController.popBackStack()
            }
        }.collect()
    }
}
