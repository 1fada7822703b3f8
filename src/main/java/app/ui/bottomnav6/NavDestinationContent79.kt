/*
 * Renders MenuNavHost for a navigation destination, passing along the controller given at
 * construction.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.navigation5.MenuNavHost
import runtime.strings.StringDecoder

/**
 * The controller is fixed at construction, and each composition reuses it.
 */
internal class NavDestinationContent79(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The animation scope and back stack entry are not forwarded.
        MenuNavHost(navController)

    }
}
