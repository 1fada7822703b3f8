/*
 * Holds one NavHostController and renders bottomNavGraph for it whenever the host invokes this
 * object as the content of a navigation destination.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.navigation11.bottomNavGraph

import runtime.strings.StringDecoder

// Destination content of the bottom navigation host.
internal class BottomNavContent20(
    internal val bottomNavController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(p1: AnimatedContentScope, p2: NavBackStackEntry) {
        // Neither the animation scope nor the back stack entry is used, so every invocation passes
        // the same controller captured at construction.
        bottomNavGraph(
            bottomNavController)
    }
}
