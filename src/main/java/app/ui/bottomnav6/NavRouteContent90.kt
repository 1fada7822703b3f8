package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.navigation5.AppNavHost
import runtime.strings.StringDecoder

/**
 * NavRouteContent90 - Zeigt AppNavHost.
 *
 * Zeigt AppNavHost mit dem NavHostController.
 * Verwendet Composable-Lambda für AnimatedContent.
 *
 * @param navController NavHostController für Navigation
 */
internal class NavRouteContent90(
    /** NavHostController für Navigation */
    private val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    /**
     * Zeigt AppNavHost Composable.
     */
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        AppNavHost(navController)
    }
}
