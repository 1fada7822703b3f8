/*
 * Renders BottomNavHost as destination content, passing the captured bottom-nav controller through
 * its controller parameter.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.bottomnav3.BottomNavHost
import runtime.strings.StringDecoder

internal class BottomNavRouteContent19(
    private val bottomNavController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Each invoke forwards the same controller instance, and the animation scope and
        // back-stack entry are ignored.
        BottomNavHost(controller = bottomNavController)
    }
}
