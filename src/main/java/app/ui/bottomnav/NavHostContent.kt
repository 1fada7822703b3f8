package app.ui.bottomnav

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import app.ui.bottomnav6.BottomNavCartContent
import app.ui.bottomnav6.BottomNavContent20
import app.ui.bottomnav6.BottomNavContent50
import app.ui.bottomnav6.BottomNavContent52
import app.ui.bottomnav6.BottomNavHomeContent
import app.ui.bottomnav6.BottomNavRouteContent1
import app.ui.bottomnav6.BottomNavRouteContent16
import app.ui.bottomnav6.BottomNavRouteContent17
import app.ui.bottomnav6.BottomNavRouteContent18
import app.ui.bottomnav6.BottomNavSettingsContent
import app.ui.bottomnav6.BottomNavTabFiveContent
import app.ui.bottomnav6.BottomNavTabFourContent
import app.ui.bottomnav6.BottomNavTabNineContent
import app.ui.bottomnav6.BottomNavTabOneContent
import app.ui.bottomnav6.BottomNavTabSevenContent
import app.ui.bottomnav6.BottomNavTabSixContent
import app.ui.bottomnav6.BottomNavTabTenContent
import app.ui.bottomnav6.BottomNavTabThreeContent
import app.ui.bottomnav6.BottomNavTabTwoContent
import app.ui.bottomnav6.NavRoutes2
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
        // Investment advisor enrolment and investing set-up (investA): each under the route that names its screen
        // (the one its helper opens); the build-portfolio section, which no route names, under its helper's "POB".
        composable(NavRoutes2.ADVISOR_ENROLLMENT_OVERVIEW) { BottomNavContent50(homeNavController).invoke(this, it) }
        composable(NavRoutes2.ENROLLMENT_OVERVIEW) { BottomNavCartContent(homeNavController).invoke(this, it) }
        composable("POB") { BottomNavContent52(homeNavController).invoke(this, it) }
        composable(NavRoutes2.ADVISOR_SELECT_STRATEGY) { BottomNavTabTwoContent(homeNavController).invoke(this, it) }
        composable(NavRoutes2.ADVISOR_SELECT_RISK_PROFILE) { BottomNavTabOneContent(homeNavController).invoke(this, it) }
        composable(NavRoutes2.ADVISOR_MARKET_OUTLOOK) { BottomNavTabThreeContent(homeNavController).invoke(this, it) }
        composable(NavRoutes2.PORTFOLIO_STRATEGY) { BottomNavContent20(homeNavController).invoke(this, it) }
        composable(NavRoutes2.ADVISOR_ENROLLMENT_INTRO_SERVICE_LEVEL) { BottomNavTabFourContent(homeNavController).invoke(this, it) }
        composable(NavRoutes2.ADVISOR_ENROLLMENT_SERVICE_LEVEL) { BottomNavTabFiveContent(homeNavController).invoke(this, it) }
        composable(NavRoutes2.SERVICE_LEVEL) { BottomNavSettingsContent(homeNavController).invoke(this, it) }
        composable(NavRoutes2.ADVISOR_ENROLLMENT_FINISH_SETUP) { BottomNavTabSixContent(homeNavController).invoke(this, it) }
        composable(NavRoutes2.CASH_REPLENISH) { BottomNavTabTenContent(homeNavController).invoke(this, it) }
        composable(NavRoutes2.ADVISOR_WORK_FOR_GOVERNMENT) { BottomNavTabNineContent(homeNavController).invoke(this, it) }
        composable(NavRoutes2.ADVISOR_ENROLLMENT_REVIEW_AND_FINISH) { BottomNavTabSevenContent(homeNavController).invoke(this, it) }
        composable(NavRoutes2.AVAILABLE_TO_INVEST) { BottomNavRouteContent16(homeNavController).invoke(this, it) }
        composable(NavRoutes2.AGREEMENT) { BottomNavRouteContent17(homeNavController).invoke(this, it) }
        composable(NavRoutes2.MONTHLY_FEE) { BottomNavRouteContent18(homeNavController).invoke(this, it) }
        composable(NavRoutes2.BROKERAGE_DISCLOSURES) { BottomNavHomeContent(homeNavController).invoke(this, it) }
    }
}
