package app.ui.bottomnav

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import app.ui.bottomnav6.BottomNavBackPressContent
import app.ui.bottomnav6.BottomNavContent3
import app.ui.bottomnav6.BottomNavMenuContent
import app.ui.bottomnav6.BottomNavMenuContent2
import app.ui.bottomnav6.BottomNavRouteContent1
import app.ui.bottomnav6.BottomNavTabElevenContent
import app.ui.bottomnav6.MAIN_ROUTE
import app.ui.bottomnav6.NavRoutes
import app.ui.bottomnav6.NavRoutes2
import app.ui.bottomnav6.RouteNames
import app.ui.components.NavItem

/**
 * The tab graph inside the dashboard scaffold (AppDrawerHost). Each tab root is registered under the route that its
 * item of [navItems] carries (the dashboard view model's items; which item is which tab: MainScreen's
 * bindBottomNavItems), and the graph starts on the first, Home (the accounts list's host, job 27). A new item list
 * (the view model replaces its first one once the profile is loaded) makes a new graph, which starts on its Home
 * again. The roots are also registered under the routes that the tab-root helpers open. [rootNavController] is for
 * tab screens that open full screens.
 */
@Composable
fun NavHostContent(
    homeNavController: NavHostController,
    rootNavController: NavHostController,
    modifier: Modifier = Modifier,
    isMenuOpen: Boolean,
    onOpenMenu: () -> Unit,
    navItems: List<NavItem>,
) {
    // While the drawer is open, back closes it before any tab pops.
    BackHandler(enabled = isMenuOpen, onBack = onOpenMenu)
    // The roots that stand under more than one route (the wrappers are called as in the graph's lines below).
    val home: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { BottomNavRouteContent1(rootNavController, homeNavController).invoke(this, it) }
    val activity: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { BottomNavMenuContent(homeNavController, onOpenMenu, isMenuOpen).invoke(this, it) }
    val investments: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { BottomNavMenuContent2(homeNavController, onOpenMenu, isMenuOpen).invoke(this, it) }
    NavHost(navController = homeNavController, startDestination = navItems.first().route, modifier = modifier) {
        navItems.forEach { item ->
            when (item) {
                is NavItem.First -> composable(item.route, content = home)
                is NavItem.Second -> composable(item.route) { BottomNavBackPressContent(homeNavController).invoke(this, it) }
                is NavItem.Third -> composable(item.route, content = activity)
                is NavItem.Fourth -> composable(item.route) { BottomNavContent3(homeNavController, onOpenMenu, isMenuOpen).invoke(this, it) }
                is NavItem.Fifth -> composable(item.route, content = investments)
            }
        }
        // The routes of the tab-root helpers: navigateToMain, navigateToPlainY (activity), navigateToPlainX (investments).
        composable(MAIN_ROUTE, content = home)
        composable(NavRoutes.ACTIVITY, content = activity)
        composable(NavRoutes.INVESTMENTS, content = investments)
        // The dashboard's marketing prompt (its sheet's host).
        composable(NavRoutes2.MARKETING_CTA_PROMPT) { BottomNavTabElevenContent(homeNavController).invoke(this, it) }
        // navigateToHome's route.
        // Called directly: a class that implements a composable function type is not handed to NavHost as its content.
        composable(RouteNames.DASHBOARD) { BottomNavRouteContent1(rootNavController, homeNavController).invoke(this, it) }
    }
}
