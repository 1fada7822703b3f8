/*
 * Composable content that shows BottomNavHost for the controller captured at construction.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ixvora.n739h8.nZDmA2.ui.gKAV56.xXigu3.bottomnav.BottomNavHost
import runtime.strings.StringDecoder

internal class BottomNavContent50(private val bottomNavController: NavHostController) :
    @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Neither invoke argument is read; the host receives only the controller passed to the
        // constructor, so every entry renders alike.
        BottomNavHost(bottomNavController)
    }
}
