/*
 * Hosts the expenses screen in the bottom navigation. Screen events go to the Koin-provided view
 * model's setEvent, and its one-off effects come back as NavController calls or an app-settings
 * launch.
 */
package app.ui.bottomnav

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import app.ui.bottomnav6.navigateToPlainX
import app.ui.common.openAppSettings
import app.ui.screens.expenses.ExpenseModels.ExpenseEffect as Effect
import app.ui.screens.expenses.ExpenseModels.ExpenseEvent as Event
import app.expenses.ui.ExpensesViewModel
import app.ui.screens.expenses.ExpensesScreen as expensesScreen
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel
import runtime.strings.StringDecoder

@Composable
fun BottomNav(
    bottomNavController: NavController,
    onClose: () -> Unit,
    showBar: Boolean
) {
    // Read here because composition locals are only available during composition, not inside the
    // effect coroutine.
    val context = LocalContext.current
    val viewModel: ExpensesViewModel = koinViewModel<ExpensesViewModel>()
    val state = viewModel.viewState
    // Remembered per view model so the screen gets the same lambda on every recomposition.
    val onEvent = remember(viewModel) {
        { e: Event -> viewModel.setEvent(e) }
    }
    
    expensesScreen(
        state, onEvent, onClose, showBar
    )

    // Routes navigation effects emitted by the view model.
    LaunchedEffect(StringDecoder.decode("Yo8P")) {
        // The collector lives as long as this LaunchedEffect, so effects emitted after the
        // composable leaves composition are not handled here.
        viewModel.effect.onEach { e ->
            when (e) {
                Effect.Nav.NavigateToPlainG -> bottomNavController.navigateToPlainG()
                Effect.Nav.NavigateToPlainAT -> bottomNavController.navigateToPlainAT()
                Effect.Nav.NavigateToPlainAV -> bottomNavController.navigateToPlainAV()
                Effect.Nav.NavigateToPlainAF -> bottomNavController.navigateToPlainAF()
                Effect.Nav.OpenAppSettings -> openAppSettings(context)
                Effect.Nav.NavigateToPopUpInclusiveC -> bottomNavController.navigateToPopUpInclusiveC()
                Effect.Nav.NavigateToPopUpInclusiveD -> bottomNavController.navigateToPopUpInclusiveD()
                // The Boolean result is discarded, so popping an empty back stack is silently
                // ignored.
                Effect.Nav.PopBackStack -> bottomNavController.popBackStack()
                Effect.Nav.NavigateToPopUpInclusiveJ -> bottomNavController.navigateToPopUpInclusiveJ()
                Effect.Nav.NavigateToPopUpInclusiveM -> bottomNavController.navigateToPopUpInclusiveM()
                Effect.Nav.NavigateToPlainX -> bottomNavController.navigateToPlainX()
            }
        }.collect()
    }
}
