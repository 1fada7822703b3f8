/*
 * Holds a NavHostController and renders BottomNavHost with it, so this destination nests that host
 * while reusing the controller given at construction.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.bottomnav5.BottomNavHost

import runtime.strings.StringDecoder

// Destination content of the bottom navigation host.
internal class BottomNavContent27(
    internal val bottomNavController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(p1: AnimatedContentScope, p2: NavBackStackEntry) {
        // The animation scope and back stack entry are both unused, leaving the captured
        // controller as the only input.
        BottomNavHost(
            bottomNavController)
    }
}
