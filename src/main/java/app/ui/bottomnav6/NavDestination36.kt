/*
 * Presents observeNavEffects as destination content: the class instance is the composable lambda,
 * and its one field is the controller it forwards.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.navigation6.observeNavEffects

import runtime.strings.StringDecoder

/** Destination wrapper for observeNavEffects. */
internal class NavDestination36(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Called on each composition of this destination with the same stored controller; the
        // scope and back stack entry parameters are never read.
        observeNavEffects(navController)
    }
}
