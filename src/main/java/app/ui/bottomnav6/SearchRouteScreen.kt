/*
 * Renders BottomNavScreen for a destination and binds, by name, the NavHostController received at
 * construction to its bottomNavController parameter. The scope and back-stack entry given on each
 * call go unused.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.bottomnav.screen.BottomNavScreen
import runtime.strings.StringDecoder

internal class SearchRouteScreen(
    private val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        BottomNavScreen(
            bottomNavController = navController)
    }
}
