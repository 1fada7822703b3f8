/*
 * Supplies destination content by calling SideNavHost with a controller the object keeps from
 * construction.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.bottomnav7.SideNavHost
import runtime.strings.StringDecoder

// Nav host destination content; draws its screen with the host's controller.
internal class ProfileDestination(private val navController: NavHostController) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    /**
     * Implements the content slot's function type, so the object itself goes there and is called
     * on composition.
     */
    @Composable
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        SideNavHost(navController)
    }
}
