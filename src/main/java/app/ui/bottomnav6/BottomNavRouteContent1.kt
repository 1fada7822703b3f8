/*
 * Renders AppNavHost as the content of a navigation destination, holding the outer and bottom-nav
 * controllers it was built with.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.navigation2.AppNavHost
import runtime.strings.StringDecoder

/** Route content that shows [AppNavHost] with both the outer and the bottom-nav controller. */
internal class BottomNavRouteContent1(
    private val navController: NavHostController,
    private val bottomNavController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    /**
     * Scope and entry are ignored, so nothing shown depends on route arguments or on the enter and
     * exit transition state.
     */
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        AppNavHost(navController = navController, bottomNavController = bottomNavController)
    }
}
