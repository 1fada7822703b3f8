/*
 * Captures a NavHostController, a hideMenu callback and an isMenuOpen flag, and forwards all three
 * to BottomNav whenever the host composes this destination.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.bottomnav2.BottomNav

import runtime.strings.StringDecoder

// Destination content of the bottom navigation host, aware of the menu state.
internal class BottomNavContent3(
    internal val bottomNavController: NavHostController,
    internal val hideMenu: () -> Unit,
    internal val isMenuOpen: Boolean
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    /**
     * isMenuOpen is a plain Boolean fixed when the object is built, so the content reflects a
     * changed menu state only if a new instance is created.
     */
    @Composable
    override fun invoke(p1: AnimatedContentScope, p2: NavBackStackEntry) {
        // The three values are passed positionally in constructor order; the host's scope and back
        // stack entry are ignored.
        BottomNav(
            bottomNavController,
            hideMenu,
            isMenuOpen)
    }
}
