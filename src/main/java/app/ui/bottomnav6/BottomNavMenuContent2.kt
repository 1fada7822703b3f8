/*
 * Adapts the bottom navigation host to the composable destination-content signature, so an
 * instance can be passed wherever content taking an animation scope and a back-stack entry is
 * expected.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ui.navigation2.BottomNavHost

/**
 * Content for the bottom navigation menu destination.
 */
internal class BottomNavMenuContent2(
    private val bottomNavController: NavHostController,
    private val hideMenu: () -> Unit,
    private val isMenuOpen: Boolean,
) : @Composable (
    AnimatedContentScope,
    NavBackStackEntry,
) -> Unit {

    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The scope and entry are ignored, so what is drawn depends only on the constructor
        // values.
        BottomNavHost(bottomNavController, hideMenu, isMenuOpen)
    }
}
