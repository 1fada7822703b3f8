/*
 * Destination content that calls the NavHost function imported from app.ui.navigation5, not the
 * androidx one, with the held controller.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.navigation5.NavHost
import runtime.strings.StringDecoder

internal class NavDestinationContent86(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The only argument passed is the controller; scope and entry stay unused.
        NavHost(navController)

    }
}
