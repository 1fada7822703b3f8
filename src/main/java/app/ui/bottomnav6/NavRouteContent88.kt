package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.navigation5.ContentScreen
import runtime.strings.StringDecoder

/**
 * NavRouteContent88 - Zeigt ContentScreen.
 *
 * Zeigt ContentScreen mit dem NavHostController.
 * Verwendet Composable-Lambda für AnimatedContent.
 *
 * @param navController NavHostController für Navigation
 */
internal class NavRouteContent88(
    /** NavHostController für Navigation */
    private val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    /**
     * Zeigt ContentScreen Composable.
     */
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        ContentScreen(navController)
    }
}
