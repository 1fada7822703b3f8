/*
 * Packages HandleProfileEffects as destination content; the class instance is the composable
 * callback, carrying the controller from its constructor.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.apiscreen.HandleProfileEffects

import runtime.strings.StringDecoder

/** Destination wrapper for HandleProfileEffects. */
internal class NavDestination43(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // HandleProfileEffects receives only the stored controller; neither the back stack entry's
        // arguments nor the animation scope are forwarded here.
        HandleProfileEffects(navController)
    }
}
