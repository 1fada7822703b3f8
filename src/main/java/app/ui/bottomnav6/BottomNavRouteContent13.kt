/*
 * Renders BottomNavScreen for a destination using the single bottom-nav controller passed to the
 * constructor.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.bottomnav.screen.BottomNavScreen
import runtime.strings.StringDecoder

internal class BottomNavRouteContent13(
    private val bottomNavController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Only the controller is forwarded, and the animation scope and back-stack entry arguments
        // are discarded here.
        BottomNavScreen(bottomNavController = bottomNavController)
    }
}
