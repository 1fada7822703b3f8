/*
 * Composes ObserveFirstEffects as the content of a destination, using the bottom-nav controller
 * supplied when this object was created.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.firstscreen.ObserveFirstEffects
import runtime.strings.StringDecoder

internal class BottomNavRouteContent18(
    private val bottomNavController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    /**
     * Composable because the supertype requires it and the body calls a composable.
     */
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        ObserveFirstEffects(bottomNavController)
    }
}
