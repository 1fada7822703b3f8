/*
 * Draws HomeScreen for its destination, passing the constructor's controller through the parameter
 * named nav.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.navigation5.HomeScreen
import runtime.strings.StringDecoder

internal class NavDestinationContent82(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    /**
     * Runs on each composition of the destination; the scope and entry arguments are unused.
     */
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        HomeScreen(nav = navController)

    }
}
