/*
 * Destination content that ignores its animation scope and back stack entry and composes
 * BottomNavHost with the controller captured when the object was built.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import ixvora.n739h8.nZDmA2.ui.gKAV56.xXigu3.bottomnav.BottomNavHost

import runtime.strings.StringDecoder


// Cart destination content
internal class BottomNavCartContent(
    private val bottomNavController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Every call passes the same controller, since it is a constructor value that is never
        // reassigned.
        BottomNavHost(
            bottomController = bottomNavController)
    }
}
