/*
 * Wraps MainNavHost as a destination body; the instance itself is the composable function of
 * animation scope and back stack entry it implements.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import ixvora.n739h8.nZDmA2.ui.navigation.main.MainNavHost

import runtime.strings.StringDecoder

/** Destination wrapper for MainNavHost. */
internal class NavDestination39(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // MainNavHost receives the controller stored at construction; this wrapper passes nothing
        // from the entry or the animation scope.
        MainNavHost(navController)
    }
}
