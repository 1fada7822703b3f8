/*
 * Wraps DetailScreen as destination content. The class has the composable (AnimatedContentScope,
 * NavBackStackEntry) signature and ignores both arguments. It passes its NavHostController to
 * DetailScreen as a named argument and nothing else.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ixvora.n739h8.nZDmA2.ui.navigation.DetailScreen

internal class ScreenRoute21(
    private val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        DetailScreen(
            navController = navController
        )
    }
}
