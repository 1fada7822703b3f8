/*
 * Shows SupportScreen as the content of one navigation destination and passes along the controller
 * captured at construction. The animation scope and back-stack entry given to each call go unused.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.navigation.SupportScreen
import runtime.strings.StringDecoder

internal class ControllerRouteScreen(
    private val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        SupportScreen(
            navController = navController)
    }
}
