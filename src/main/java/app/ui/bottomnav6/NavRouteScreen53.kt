/*
 * Supplies a destination body that composes HandleNavigationEffects with the host's navigation
 * controller each time the destination is composed.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.navigation.HandleNavigationEffects

import runtime.strings.StringDecoder


internal class NavRouteScreen53(
    private val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(contentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {

        // Passing the held controller, not a new one, ties HandleNavigationEffects to the graph
        // that hosts this destination.
        HandleNavigationEffects(navController)

    }
}
