/*
 * Destination content that calls bottomNavHost with the bottom-nav controller captured at
 * construction, ignoring both invoke arguments.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ui.bottomnav.bottomNavHost
import runtime.strings.StringDecoder

internal class BottomNavRouteContent14(
    private val bottomNavController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Called on every invoke with the same captured controller.
        bottomNavHost(bottomNavController)
    }
}
