/*
 * Acts as destination content that hands SecondaryNavHost the controller this object was built
 * with.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.navigation3.SecondaryNavHost
import runtime.strings.StringDecoder

// Nav host destination content; draws its screen with the host's controller.
internal class OrdersDestination(private val navController: NavHostController) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    /**
     * Runs during composition; since the controller is a private val, every call forwards the same
     * instance to SecondaryNavHost.
     */
    @Composable
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        SecondaryNavHost(navController)
    }
}
