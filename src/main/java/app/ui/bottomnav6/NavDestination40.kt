/*
 * Turns ObserveEffects into a destination body; the class is the composable callback and its
 * single field is the controller it forwards.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.navigation.route.ObserveEffects

import runtime.strings.StringDecoder

/** Destination wrapper for ObserveEffects. */
internal class NavDestination40(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Only the constructor's controller is passed on; the entry's arguments and the scope's
        // transition state do not reach ObserveEffects.
        ObserveEffects(navController)
    }
}
