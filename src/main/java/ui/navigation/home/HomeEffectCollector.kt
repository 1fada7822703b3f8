package ui.navigation.home

import androidx.navigation.NavController
import app.invest.ui.InvestingModels

/**
 * Applies a navigation effect emitted by the investments view model.
 */
internal suspend fun HomeEffectCollector(navController: NavController, effect: InvestingModels.ScreenAction) {
    // Only a back action is handled; it pops the current destination off the back stack.
    when (effect) {
        InvestingModels.ScreenAction.NavigateAction.BackAction -> navController.popBackStack()
    }
}
