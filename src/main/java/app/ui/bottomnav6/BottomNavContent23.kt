/*
 * Captures a NavHostController and renders topNavHost with it, so the bottom host's controller is
 * handed to that composable when this destination shows.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import ui.topnav.topNavHost

import runtime.strings.StringDecoder

// Destination content of the bottom navigation host.
internal class BottomNavContent23(
    internal val bottomNavController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(p1: AnimatedContentScope, p2: NavBackStackEntry) {
        // Only the captured controller is passed; the scope and entry supplied by the host are
        // dropped.
        topNavHost(
            bottomNavController)
    }
}
