/*
 * Supplies a navigation destination's content as a composable function object that runs
 * observeDetailEffects with its stored controller whenever it composes.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.navigation6.observeDetailEffects

internal class NavHostDestination(
    private val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The animation scope and back stack entry go unused; only the controller held by this
        // object is passed.
        observeDetailEffects(navController)
    }
}
