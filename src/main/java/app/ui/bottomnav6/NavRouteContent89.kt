package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.navigation5.EffectNavHost
import runtime.strings.StringDecoder

/**
 * NavRouteContent89 - Zeigt EffectNavHost.
 *
 * Zeigt EffectNavHost mit dem NavHostController.
 * Verwendet Composable-Lambda für AnimatedContent.
 *
 * @param navController NavHostController für Navigation
 */
internal class NavRouteContent89(
    /** NavHostController für Navigation */
    private val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    /**
     * Zeigt EffectNavHost Composable.
     */
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        EffectNavHost(navController)
    }
}
