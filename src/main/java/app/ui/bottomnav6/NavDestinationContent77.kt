/*
 * Destination content whose only work on each composition is calling showBottomNav on the
 * controller it was built with.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.bottomnav2.showBottomNav
import runtime.strings.StringDecoder

internal class NavDestinationContent77(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    /**
     * The scope and entry are ignored, so every back stack entry gets the same call.
     */
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        navController.showBottomNav()
    }
}
