/*
 * Wraps NavRailHost as destination content, handing it the controller captured at construction.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.bottomnav7.NavRailHost
import runtime.strings.StringDecoder

// Nav host destination content; draws its screen with the host's controller.
internal class CheckoutDestination(private val navController: NavHostController) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    /**
     * Runs on every composition of the destination, so NavRailHost is called again with that same
     * controller each time.
     */
    @Composable
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        NavRailHost(navController)
    }
}
