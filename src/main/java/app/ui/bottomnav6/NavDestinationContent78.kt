/*
 * Wraps NavigationScreen as a value of the (AnimatedContentScope, NavBackStackEntry) content
 * function type, so it can be passed where such content is expected.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.navigation5.NavigationScreen
import runtime.strings.StringDecoder

internal class NavDestinationContent78(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Only the controller is forwarded; nothing from the entry is read here.
        NavigationScreen(navController)
    }
}
