/*
 * Holds a NavHostController and renders SideNavHost with it, so this bottom-host destination shows
 * a side navigation host driven by that controller.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.sidenav.SideNavHost

import runtime.strings.StringDecoder

// Destination content of the bottom navigation host.
internal class BottomNavContent30(
    internal val bottomNavController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(p1: AnimatedContentScope, p2: NavBackStackEntry) {
        // Both invoke parameters are dropped; the captured controller is the only value
        // SideNavHost receives.
        SideNavHost(
            bottomNavController)
    }
}
