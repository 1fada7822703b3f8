/*
 * Shows AccountScreen as the content of a navigation destination, giving it the controller
 * supplied when this object was created.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.navigation4.AccountScreen
import runtime.strings.StringDecoder

internal class NavDestinationContent8(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Nothing from the back stack entry reaches AccountScreen, so route arguments are not
        // passed to it.
        AccountScreen(navController)

    }
}
