/*
 * Composes ObserveEffects for a destination, handing it the bottom-nav controller under the
 * parameter name navController.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ui.navigation.home.ObserveEffects
import runtime.strings.StringDecoder

/**
 * The controller is stored at construction, so each invoke reuses that one instance.
 */
internal class BottomNavRouteContent16(
    private val bottomNavController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        ObserveEffects(navController = bottomNavController)
    }
}
