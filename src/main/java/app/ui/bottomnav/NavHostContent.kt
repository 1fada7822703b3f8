package app.ui.bottomnav

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import app.ui.bottomnav6.RouteNames

/**
 * The tab graph inside the dashboard scaffold (AppDrawerHost), started on Home. Tabs join here as
 * their screens come into the build; Home's accounts list (job 27) has no host in the build yet,
 * so its destination is empty. [rootNavController] is for tab screens that open full screens.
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
        composable(RouteNames.DASHBOARD) { }
    }
}
