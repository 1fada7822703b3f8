/*
 * Composable content that shows SecondaryNavHost for the controller captured at construction.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.navigation3.SecondaryNavHost
import runtime.strings.StringDecoder

internal class BottomNavContent43(private val bottomNavController: NavHostController) :
    @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Only the captured controller is forwarded; the animation scope and back-stack entry
        // arguments are not read.
        SecondaryNavHost(bottomNavController)
    }
}
