package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.navigation3.NavigationScreen
import runtime.strings.StringDecoder

/**
 * NavRouteContent98 - Zeigt NavigationScreen.
 *
 * Zeigt NavigationScreen mit dem NavHostController.
 * Verwendet Composable-Lambda für AnimatedContent.
 *
 * @param navController NavHostController für Navigation
 */
internal class NavRouteContent98(
    /** NavHostController für Navigation */
    private val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    /**
     * Zeigt NavigationScreen Composable.
     */
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        NavigationScreen(navController)
    }
}
