/*
 * Provides destination content that composes NavigationHost with the controller captured at
 * construction.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.navigation5.NavigationHost
import runtime.strings.StringDecoder

internal class NavDestinationContent83(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    /**
     * Receives the animation scope and current entry, neither of which is passed on to
     * NavigationHost.
     */
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        NavigationHost(navController)

    }
}
