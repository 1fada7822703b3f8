/*
 * Composable content that shows NavigationHost for the controller captured at construction.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.navigation10.NavigationHost
import runtime.strings.StringDecoder

internal class BottomNavContent49(private val bottomNavController: NavHostController) :
    @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The animation scope and back-stack entry are ignored here; only the captured controller
        // is forwarded.
        NavigationHost(bottomNavController)
    }
}
