/*
 * Destination content that composes TopNavHost with the stored bottom controller, ignoring its
 * scope and entry.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import ixvora.n739h8.nZDmA2.ui.gKAV56.xXigu3.topnav.TopNavHost

import runtime.strings.StringDecoder


// Search destination content
internal class BottomNavSearchContent(
    private val bottomNavController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The controller comes from the constructor, not from the entry, so it stays fixed for the
        // life of this object.
        TopNavHost(navController = bottomNavController)
    }
}
