/*
 * Wraps a NavHostController as destination content that shows BottomNavScreen from the home
 * package, passing the controller on each composition.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.bottomnav.home.BottomNavScreen

import runtime.strings.StringDecoder

// Destination content of the bottom navigation host.
internal class BottomNavContent24(
    internal val bottomNavController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(p1: AnimatedContentScope, p2: NavBackStackEntry) {
        // The animation scope and back stack entry are not used, so every composition renders the
        // screen with the same stored controller.
        BottomNavScreen(
            bottomNavController)
    }
}
