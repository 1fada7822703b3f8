/*
 * Presents EffectScreen as a destination body by implementing the composable function type
 * directly and holding the controller it needs.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.navigation.effect.EffectScreen

import runtime.strings.StringDecoder

/** Destination wrapper for EffectScreen. */
internal class NavDestination42(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The scope and entry are ignored, so EffectScreen gets the controller fixed at
        // construction and nothing from the route.
        EffectScreen(navController)
    }
}
