/*
 * Exposes navigationRoute as destination content by implementing the composable function type over
 * animation scope and back stack entry.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.navigation9.navigationRoute

import runtime.strings.StringDecoder

/** Destination wrapper for navigationRoute. */
internal class NavDestination4(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // navigationRoute is called with just the stored controller; the scope and entry handed in
        // by the caller are left unread.
        navigationRoute(navController)
    }
}
