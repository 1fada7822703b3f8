/*
 * Wraps a NavHostController as destination content that renders BottomNavScreen from the
 * bottomnav2 package with the stored controller.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.bottomnav2.BottomNavScreen

import runtime.strings.StringDecoder

// Destination content of the bottom navigation host.
internal class BottomNavContent28(
    internal val bottomNavController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(p1: AnimatedContentScope, p2: NavBackStackEntry) {
        // This BottomNavScreen is the bottomnav2 import, not the home one; the invoke parameters
        // are ignored.
        BottomNavScreen(
            bottomNavController)
    }
}
