/*
 * Stores a NavHostController and, when invoked by the navigation host as destination content,
 * renders LinksScreen with that controller.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.navigation.bottomnav.context.LinksScreen

import runtime.strings.StringDecoder

// Destination content of the bottom navigation host.
internal class BottomNavContent25(
    internal val bottomNavController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(p1: AnimatedContentScope, p2: NavBackStackEntry) {
        // The host's scope and back stack entry are ignored, so arguments on the entry never reach
        // LinksScreen.
        LinksScreen(
            bottomNavController)
    }
}
