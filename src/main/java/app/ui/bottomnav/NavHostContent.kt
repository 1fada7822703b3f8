package app.ui.bottomnav

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import app.ui.bottomnav6.BottomNavRouteContent1
import app.ui.bottomnav6.RouteNames

/**
 * The tab graph inside the dashboard scaffold (AppDrawerHost), started on Home. Tabs join here as
 * their screens come into the build; Home draws the accounts list's host (job 27,
 * [BottomNavRouteContent1]). [rootNavController] is for tab screens that open full screens.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun NavHostContent(
    homeNavController: NavHostController,
    rootNavController: NavHostController,
    modifier: Modifier = Modifier,
    isMenuOpen: Boolean,
    onOpenMenu: () -> Unit,
) {
    // While the drawer is open, back closes it before any tab pops.
    BackHandler(enabled = isMenuOpen, onBack = onOpenMenu)
    NavHost(navController = homeNavController, startDestination = RouteNames.DASHBOARD, modifier = modifier) {
        // Called directly: a class that implements a composable function type is not handed to NavHost as its content.
        composable(RouteNames.DASHBOARD) { BottomNavRouteContent1(rootNavController, homeNavController).invoke(this, it) }
    }
}
