/*
 * Destination content that composes ObserveSecondEffects with the bottom-nav controller fixed at
 * construction.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.secondscreen.ObserveSecondEffects
import runtime.strings.StringDecoder

internal class BottomNavRouteContent17(
    private val bottomNavController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // The controller is passed positionally, and the scope and back-stack entry arguments are
        // left unused on every call.
        ObserveSecondEffects(bottomNavController)
    }
}
