/*
 * Calls the composable showBackEvents with the controller stored at construction, making it the
 * content of one destination. The animation scope and back-stack entry passed in are ignored.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.nav.screens.showBackEvents
import runtime.strings.StringDecoder

internal class ProfileRouteScreen(
    private val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        showBackEvents(
            navController)
    }
}
