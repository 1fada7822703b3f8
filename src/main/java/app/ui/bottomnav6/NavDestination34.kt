/*
 * Exposes LostCardScreen as a destination body by implementing the composable function type that
 * takes an animation scope and a back stack entry.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.navigation6.LostCardScreen

import runtime.strings.StringDecoder

/** Destination wrapper for LostCardScreen. */
internal class NavDestination34(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Neither the animation scope nor the entry is forwarded, so LostCardScreen reads no route
        // arguments from this wrapper and sees only the stored controller.
        LostCardScreen(navController)
    }
}
