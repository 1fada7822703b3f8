/*
 * Composes EffectNavHost as this destination's content, forwarding only the controller supplied at
 * construction.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.navigation5.EffectNavHost
import runtime.strings.StringDecoder

internal class NavDestinationContent85(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // AnimatedContentScope and NavBackStackEntry are ignored, so EffectNavHost receives
        // identical input for every entry of the route.
        EffectNavHost(navController)

    }
}
