/*
 * Renders SettingsRoute for one navigation destination and supplies the NavHostController captured
 * at construction. The animation scope and back-stack entry handed to each invocation are not
 * consulted.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.nav.screens.SettingsRoute
import runtime.strings.StringDecoder

internal class PrimaryRouteScreen(
    private val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        SettingsRoute(
            navController)
    }
}
