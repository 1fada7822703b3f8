/*
 * Renders PrimaryNavEffects, imported under the alias NavigationHost, with the controller captured
 * at construction. The scope and back-stack entry passed to each call are unused.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.navigation8.PrimaryNavEffects as NavigationHost
import runtime.strings.StringDecoder

internal class HomeRouteScreen(
    private val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        NavigationHost(navController)
    }
}
