/*
 * Draws the investment set-up's rebalance content from its view model and turns the view model's
 * one-off effects into navigation on the given controller.
 */
package app.ui.bottomnav

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController
import app.investment.setup.ui.InvestmentSetupViewModel
import app.investment.setup.ui.RebalanceContent
import app.mobile.wealth.ui.screens.investments.setup.rebalance.InvestmentSetupContract.UiEvent
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel

/**
 * The investment set-up's summary (SETUP_SUMMARY): the cash replenish and fund targets kept in the set-up,
 * and the rebalance interval that Next keeps there. Back returns to the step that opened it, and so does Next once the
 * interval is kept, as the set-up's agreement step returns on its continue (SideNavHost).
 */
@Composable
fun SetupSummaryHost(controller: NavController) {
    // koinViewModel resolves against the nearest ViewModelStoreOwner, which inside a NavHost
    // destination is its back stack entry, so this state lives as long as that entry.
    val viewModel = koinViewModel<InvestmentSetupViewModel>()
    RebalanceContent(viewModel.viewState) { viewModel.setEvent(it) }
    LaunchedEffect(viewModel) {
        viewModel.effect.onEach { effect ->
            when (effect) {
                // Both effects pop exactly one entry, and popBackStack's result is not checked.
                UiEvent.SetupEffects.NavigateBackEffect, UiEvent.SetupEffects.ShowSavedEffect -> controller.popBackStack()
                // The contract's dialog effects: the step sends none, and its screen has no dialog.
                is UiEvent.DialogEvent -> Unit
            }
        }.collect()
    }
}
