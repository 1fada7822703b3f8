package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import app.ui.navigation12.NavigationHost

/**
 * The dashboard route: the dashboard's drawer and tab host (NavigationHost) with its own tab controller, as
 * MainNavHostContent draws it, without the header's long press and the tab route that only the logged-in shell keeps.
 */
internal class DashboardRoute(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // This nested controller keeps a tab back stack separate from the root one. The empty
        // callbacks mean header long presses and tab changes are ignored here.
        NavigationHost(
            navController = navController,
            bottomNavController = rememberNavController(),
            onHeaderTitleNameLongPress = {},
            onRouteChanged = {}
        )
    }
}
