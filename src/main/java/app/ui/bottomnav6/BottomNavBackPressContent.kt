/*
 * Renders BottomNav with the stored controller, a do-nothing callback and a fixed false flag,
 * ignoring the scope and back stack entry.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.bottomnav.BottomNav

import runtime.strings.StringDecoder


internal class BottomNavBackPressContent(
    private val bottomNavController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Remembered no-op callback, created once per composition slot
        val hideMenu: () -> Unit = remember { {} }
        // The same remembered lambda is reused on every recomposition, so this argument does not
        // change between passes.
        BottomNav(bottomNavController, hideMenu, false)
    }
}
