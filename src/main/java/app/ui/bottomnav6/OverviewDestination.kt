/*
 * Makes showTabNav the content of a navigation destination, calling it with a controller supplied
 * at construction.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.bottomnav4.showTabNav
import runtime.strings.StringDecoder

// Nav host destination content; draws its screen with the host's controller.
internal class OverviewDestination(private val navController: NavHostController) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    /**
     * Invoked by the host when the destination composes and on recomposition, each time forwarding
     * that controller.
     */
    @Composable
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        showTabNav(navController)
    }
}
