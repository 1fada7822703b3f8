/*
 * Composes ObserveBottomEffects for a destination, giving it the bottom-nav controller that was
 * captured at construction time.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ixvora.n739h8.nZDmA2.ui.gKAV56.xXigu3.aPlw79.mx9nu7.ObserveBottomEffects
import runtime.strings.StringDecoder

/**
 * Implements the composable lambda type, so an instance can be passed wherever such destination
 * content is expected.
 */
internal class BottomNavRouteContent11(
    private val bottomNavController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        ObserveBottomEffects(bottomController = bottomNavController)
    }
}
