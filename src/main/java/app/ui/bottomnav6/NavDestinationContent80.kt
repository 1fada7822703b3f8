/*
 * Composable content for a destination that draws DetailScreen, passing the stored controller by
 * the named parameter navController.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ixvora.n739h8.nZDmA2.ui.navigation.DetailScreen
import runtime.strings.StringDecoder

internal class NavDestinationContent80(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The entry and animation scope are dropped, so DetailScreen gets no route arguments from
        // this call.
        DetailScreen(navController = navController)
    }
}
