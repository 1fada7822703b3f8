/*
 * Turns BackScreen into a destination body: the class is itself a composable function of animation
 * scope and back stack entry, fitting where Navigation Compose expects destination content.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.navigation6.BackScreen

import runtime.strings.StringDecoder

/** Destination wrapper for BackScreen. */
internal class NavDestination33(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Scope and entry are ignored, so BackScreen gets only the controller fixed at
        // construction.
        BackScreen(navController)
    }
}
