package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.navigation3.NavHost
import runtime.strings.StringDecoder

/**
 * NavRouteContent96 - Zeigt NavHost.
 *
 * Zeigt NavHost mit dem NavHostController.
 * Verwendet Composable-Lambda für AnimatedContent.
 *
 * @param navController NavHostController für Navigation
 */
internal class NavRouteContent96(
    /** NavHostController für Navigation */
    private val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    /**
     * Zeigt NavHost Composable.
     */
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        NavHost(navController)
    }
}
