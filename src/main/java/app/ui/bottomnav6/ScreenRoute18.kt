/*
 * Wraps ObserveLoginNav as destination content. The class has the composable
 * (AnimatedContentScope, NavBackStackEntry) signature, ignores both arguments and passes only its
 * NavHostController to ObserveLoginNav.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.navigation.effects.ObserveLoginNav

internal class ScreenRoute18(
    private val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        ObserveLoginNav(navController)
    }
}
