/*
 * Wraps the NavHost from app.ui.navigation3 as destination content. The class ignores the
 * AnimatedContentScope and NavBackStackEntry arguments and passes only its NavHostController.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.navigation3.NavHost

internal class ScreenRoute14(
    private val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        NavHost(navController)
    }
}
