/*
 * Builds the tab graph in three passes. First, each nav item is mapped to a root: four shared root
 * lambdas cover most items, and Fourth gets its own content. Second, extra routes that reuse those
 * lambdas are registered. Third, every feature screen reached from the tabs is registered by
 * route. Each BottomNav… call returns a value that is invoked with the AnimatedContentScope
 * receiver (this) and the back stack entry (it), while a few screens are plain host composables
 * called directly. Every destination gets homeNavController, so pushing any route here stacks it
 * inside the tab area; only the home root also gets rootNavController.
 */
package app.ui.bottomnav

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import app.ui.bottomnav6.BottomNavAccountContent
import app.ui.bottomnav6.BottomNavBackPressContent
import app.ui.bottomnav6.BottomNavCartContent
import app.ui.bottomnav6.BottomNavContent20
import app.ui.bottomnav6.BottomNavContent21
import app.ui.bottomnav6.BottomNavContent22
import app.ui.bottomnav6.BottomNavContent23
import app.ui.bottomnav6.BottomNavContent24
import app.ui.bottomnav6.BottomNavContent25
import app.ui.bottomnav6.BottomNavContent26
import app.ui.bottomnav6.BottomNavContent27
import app.ui.bottomnav6.BottomNavContent28
import app.ui.bottomnav6.BottomNavContent29
import app.ui.bottomnav6.BottomNavContent3
import app.ui.bottomnav6.BottomNavContent30
import app.ui.bottomnav6.BottomNavContent42
import app.ui.bottomnav6.BottomNavContent43
import app.ui.bottomnav6.BottomNavContent44
import app.ui.bottomnav6.BottomNavContent45
import app.ui.bottomnav6.BottomNavContent46
import app.ui.bottomnav6.BottomNavContent47
import app.ui.bottomnav6.BottomNavContent48
import app.ui.bottomnav6.BottomNavContent49
import app.ui.bottomnav6.BottomNavContent50
import app.ui.bottomnav6.BottomNavContent52
import app.ui.bottomnav6.BottomNavFavoritesContent
import app.ui.bottomnav6.BottomNavHomeContent
import app.ui.bottomnav6.BottomNavInboxContent
import app.ui.bottomnav6.BottomNavMenuContent
import app.ui.bottomnav6.BottomNavMenuContent2
import app.ui.bottomnav6.BottomNavMoreContent
import app.ui.bottomnav6.BottomNavOrdersContent
import app.ui.bottomnav6.BottomNavProfileContent
import app.ui.bottomnav6.BottomNavRouteContent1
import app.ui.bottomnav6.BottomNavRouteContent10
import app.ui.bottomnav6.BottomNavRouteContent11
import app.ui.bottomnav6.BottomNavRouteContent12
import app.ui.bottomnav6.BottomNavRouteContent13
import app.ui.bottomnav6.BottomNavRouteContent14
import app.ui.bottomnav6.BottomNavRouteContent15
import app.ui.bottomnav6.BottomNavRouteContent16
import app.ui.bottomnav6.BottomNavRouteContent17
import app.ui.bottomnav6.BottomNavRouteContent18
import app.ui.bottomnav6.BottomNavRouteContent19
import app.ui.bottomnav6.BottomNavSearchContent
import app.ui.bottomnav6.BottomNavSettingsContent
import app.ui.bottomnav6.BottomNavTabContent
import app.ui.bottomnav6.BottomNavTabEightContent
import app.ui.bottomnav6.BottomNavTabElevenContent
import app.ui.bottomnav6.BottomNavTabFiveContent
import app.ui.bottomnav6.BottomNavTabFourContent
import app.ui.bottomnav6.BottomNavTabNineContent
import app.ui.bottomnav6.BottomNavTabOneContent
import app.ui.bottomnav6.BottomNavTabSevenContent
import app.ui.bottomnav6.BottomNavTabSixContent
import app.ui.bottomnav6.BottomNavTabTenContent
import app.ui.bottomnav6.BottomNavTabThreeContent
import app.ui.bottomnav6.BottomNavTabTwelveContent
import app.ui.bottomnav6.BottomNavTabTwoContent
import app.ui.bottomnav6.MAIN_ROUTE
import app.ui.bottomnav6.NavRoutes
import app.ui.bottomnav6.NavRoutes2
import app.ui.bottomnav6.RouteNames
import app.ui.components.NavItem

/**
 * The tab graph inside the dashboard scaffold (AppDrawerHost). Each tab root is registered under the route that its
 * item of [navItems] carries (the dashboard view model's items; which item is which tab: MainScreen's
 * bindBottomNavItems), and the graph starts on the first, Home (the accounts list's host). A new item list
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
    // Each lambda is created once per composition of NavHostContent and handed to every route that
    // shares that root. So an item route and its extra route below draw the same content with the
    // same arguments, and only the home lambda also passes rootNavController.
    val expenses: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { BottomNavBackPressContent(homeNavController).invoke(this, it) }
    // activity and investments also receive onOpenMenu and isMenuOpen, so these roots can toggle
    // the drawer and see whether it is open; the expenses root gets only the tab controller.
    val activity: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { BottomNavMenuContent(homeNavController, onOpenMenu, isMenuOpen).invoke(this, it) }
    val investments: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { BottomNavMenuContent2(homeNavController, onOpenMenu, isMenuOpen).invoke(this, it) }
    // navItems must not be empty, since first() throws NoSuchElementException on an empty list.
    // The start route is whatever the first item carries, whichever NavItem subtype it is.
    NavHost(navController = homeNavController, startDestination = navItems.first().route, modifier = modifier) {
        // The item's subtype, not its position in the list, picks the root. Fourth is the only
        // root built inline rather than from a shared lambda, so no extra route below reaches it.
        navItems.forEach { item ->
            when (item) {
                is NavItem.First -> composable(item.route, content = home)
                is NavItem.Second -> composable(item.route, content = expenses)
                is NavItem.Third -> composable(item.route, content = activity)
                is NavItem.Fourth -> composable(item.route) { BottomNavContent3(homeNavController, onOpenMenu, isMenuOpen).invoke(this, it) }
                is NavItem.Fifth -> composable(item.route, content = investments)
            }
        }
        // The routes of the tab-root helpers: navigateToMain, navigateToPlainY (activity), navigateToPlainX and
        // navigateToPopUpInclusiveB (investments), and the expenses list in selection mode that navigateToPlainG and
        // navigateOnPermissionDenied open (the list reads the mode).
        composable(MAIN_ROUTE, content = home)
        // Reached by navigateToPlainG and navigateOnPermissionDenied. Its route differs from the
        // Second item's, so opening it pushes its own entry of the same expenses root rather than
        // returning to the tab's.
        composable(NavRoutes2.EXPENSES_SELECT, content = expenses)
        composable(NavRoutes.ACTIVITY, content = activity)
        // navigateToPopUpInclusiveB replaces the current screen with this route. A flow's last
        // screen is therefore swapped for the investments root, while the flow's earlier screens
        // stay below it.
        composable(NavRoutes.INVESTMENTS, content = investments)
        // The dashboard's marketing prompt (its sheet's host).
        composable(NavRoutes2.MARKETING_CTA_PROMPT) { BottomNavTabElevenContent(homeNavController).invoke(this, it) }
        // navigateToHome's route.
        // Called directly: a class that implements a composable function type is not handed to NavHost as its content.
        composable(RouteNames.DASHBOARD) { BottomNavRouteContent1(rootNavController, homeNavController).invoke(this, it) }
        // Trading, portfolio, funds, auto-invest, investment set-up and transfer (investB).
        composable(NavRoutes2.TRADE) { BottomNavOrdersContent(homeNavController).invoke(this, it) }
        // Opened by navigateToPlainS. The trade hub above is reached by navigateToPlainV and
        // navigateToPlainW, and by navigateToPopUpInclusiveG, which replaces the current screen.
        composable(NavRoutes2.ENTER_TRADE_AMOUNT) { BottomNavContent21(homeNavController).invoke(this, it) }
        composable(NavRoutes2.TRADE_INDIVIDUAL_FUNDS) { BottomNavContent22(homeNavController).invoke(this, it) }
        // Two helpers push this review: navigateToPlainAC from the amount and fund trade screens,
        // and navigateToTotalAllocation from set-targets. Each push is a new entry.
        composable(NavRoutes2.REVIEW_TRADES) { BottomNavContent23(homeNavController).invoke(this, it) }
        composable(NavRoutes2.PORTFOLIO) { BottomNavContent24(homeNavController).invoke(this, it) }
        composable(NavRoutes2.FUND_TRANSACTION_HISTORY) { BottomNavContent26(homeNavController).invoke(this, it) }
        composable(NavRoutes2.AVAILABLE_FUNDS) { BottomNavRouteContent14(homeNavController).invoke(this, it) }
        composable(NavRoutes2.NEW_FUND_LINEUPS) { BottomNavFavoritesContent(homeNavController).invoke(this, it) }
        composable(NavRoutes2.REVIEW_FUND_LINEUPS) { BottomNavContent25(homeNavController).invoke(this, it) }
        composable(NavRoutes2.SET_TARGETS) { BottomNavRouteContent19(homeNavController).invoke(this, it) }
        composable(NavRoutes2.AUTO_REBALANCE) { BottomNavRouteContent12(homeNavController).invoke(this, it) }
        composable(NavRoutes2.AUTO_INVESTING) { BottomNavTabContent(homeNavController).invoke(this, it) }
        // These routes are the classes' fully qualified names from Class.getName. Moving or
        // renaming such a class changes its route, and any navigate call must pass that same
        // string.
        composable(BottomNavContent29::class.java.name) { BottomNavContent29(homeNavController).invoke(this, it) }
        composable(BottomNavRouteContent10::class.java.name) { BottomNavRouteContent10(homeNavController).invoke(this, it) }
        composable(BottomNavRouteContent11::class.java.name) { BottomNavRouteContent11(homeNavController).invoke(this, it) }
        composable(NavRoutes2.INVESTMENT_ENROLLMENT_INTRO) { BottomNavContent47(homeNavController).invoke(this, it) }
        composable(NavRoutes2.INVESTMENT_OPTIONS) { BottomNavContent48(homeNavController).invoke(this, it) }
        composable(NavRoutes2.INVEST_ON_YOUR_OWN) { BottomNavContent49(homeNavController).invoke(this, it) }
        composable(NavRoutes2.SETUP_CUSTODIAL_AGREEMENT) { BottomNavContent30(homeNavController).invoke(this, it) }
        composable(NavRoutes2.SETUP_CASH_REPLENISH) { BottomNavContent27(homeNavController).invoke(this, it) }
        // The set-up's two hosts are plain composables taking the controller, so they are called
        // directly with no scope or back stack entry; navigateToPlainU opens the summary.
        composable(NavRoutes2.SETUP_SET_TARGETS) { SetupTargetsHost(homeNavController) }
        composable(NavRoutes2.SETUP_SUMMARY) { SetupSummaryHost(homeNavController) }
        composable(BottomNavRouteContent15::class.java.name) { BottomNavRouteContent15(homeNavController).invoke(this, it) }
        composable(NavRoutes2.BROKERAGE_TRANSFER_FUNDS) { BottomNavSearchContent(homeNavController).invoke(this, it) }
        // Investment advisor enrolment and investing set-up (investA): each under the route that names its screen
        // (the one its helper opens); the build-portfolio section, which no route names, under its helper's "POB".
        composable(NavRoutes2.ADVISOR_ENROLLMENT_OVERVIEW) { BottomNavContent50(homeNavController).invoke(this, it) }
        composable(NavRoutes2.ENROLLMENT_OVERVIEW) { BottomNavCartContent(homeNavController).invoke(this, it) }
        // This literal must equal navigatePOB's string. That helper removes the current entry
        // first, so back from this section skips the screen that opened it.
        composable("POB") { BottomNavContent52(homeNavController).invoke(this, it) }
        composable(NavRoutes2.ADVISOR_SELECT_STRATEGY) { BottomNavTabTwoContent(homeNavController).invoke(this, it) }
        composable(NavRoutes2.ADVISOR_SELECT_RISK_PROFILE) { BottomNavTabOneContent(homeNavController).invoke(this, it) }
        composable(NavRoutes2.ADVISOR_MARKET_OUTLOOK) { BottomNavTabThreeContent(homeNavController).invoke(this, it) }
        // Reached from two helpers, navigateToPlainAH and navigateAfterInvestmentsSelection.
        composable(NavRoutes2.PORTFOLIO_STRATEGY) { BottomNavContent20(homeNavController).invoke(this, it) }
        composable(NavRoutes2.ADVISOR_ENROLLMENT_INTRO_SERVICE_LEVEL) { BottomNavTabFourContent(homeNavController).invoke(this, it) }
        composable(NavRoutes2.ADVISOR_ENROLLMENT_SERVICE_LEVEL) { BottomNavTabFiveContent(homeNavController).invoke(this, it) }
        composable(NavRoutes2.SERVICE_LEVEL) { BottomNavSettingsContent(homeNavController).invoke(this, it) }
        composable(NavRoutes2.ADVISOR_ENROLLMENT_FINISH_SETUP) { BottomNavTabSixContent(homeNavController).invoke(this, it) }
        // Reached by navigateToPlainB and navigateToPlainAL alike.
        composable(NavRoutes2.CASH_REPLENISH) { BottomNavTabTenContent(homeNavController).invoke(this, it) }
        composable(NavRoutes2.ADVISOR_WORK_FOR_GOVERNMENT) { BottomNavTabNineContent(homeNavController).invoke(this, it) }
        composable(NavRoutes2.ADVISOR_ENROLLMENT_REVIEW_AND_FINISH) { BottomNavTabSevenContent(homeNavController).invoke(this, it) }
        composable(NavRoutes2.AVAILABLE_TO_INVEST) { BottomNavRouteContent16(homeNavController).invoke(this, it) }
        composable(NavRoutes2.AGREEMENT) { BottomNavRouteContent17(homeNavController).invoke(this, it) }
        composable(NavRoutes2.MONTHLY_FEE) { BottomNavRouteContent18(homeNavController).invoke(this, it) }
        composable(NavRoutes2.BROKERAGE_DISCLOSURES) { BottomNavHomeContent(homeNavController).invoke(this, it) }
        // Expenses, claims, documents, account activity, bank accounts and profile.
        composable(NavRoutes2.EXPENSES_NEW_EXPENSE) { NewExpenseHost(homeNavController) }
        composable(NavRoutes2.EXPENSES_DETAILS) { ExpenseDetailsHost(homeNavController) }
        composable(NavRoutes2.EXPENSES_PAY) { PaymentReviewHost(homeNavController) }
        // navigateToPopUpInclusiveC opens the filter after dropping any earlier filter entry, and
        // navigateToPopUpInclusiveL leaves it by popping its own route.
        composable(NavRoutes2.EXPENSES_FILTER) { ExpenseFilterHost(homeNavController) }
        composable(NavRoutes2.EXPENSES_LINK_PAYMENT) { BottomNavRouteContent13(homeNavController).invoke(this, it) }
        // RouteNames and NavRoutes2 are separate sets of constants. A route matches only the
        // string registered here, so a helper must use the same constant as its line here.
        composable(RouteNames.ADD_CLAIM) { BottomNavContent43(homeNavController).invoke(this, it) }
        // navigateOnPermissionRationale and navigateToPlainAU both push the viewer.
        composable(NavRoutes2.DOCUMENT_VIEWER) { BottomNavContent28(homeNavController).invoke(this, it) }
        // Target of navigateOnPermissionGranted.
        composable(NavRoutes2.SELECT_DOCUMENTS) { BottomNavContent44(homeNavController).invoke(this, it) }
        composable(NavRoutes2.DOCUMENT_DETAILS_SCREEN) { BottomNavTabEightContent(homeNavController).invoke(this, it) }
        composable(BottomNavTabTwelveContent::class.java.name) { BottomNavTabTwelveContent(homeNavController).invoke(this, it) }
        // DocumentUploadHost is reached by navigateOnCameraOpened. AttachDocumentHost below is
        // reached by navigateToPopUpLast, which replaces the current screen.
        composable(NavRoutes2.DOCUMENTS_ENTER_DETAILS) { DocumentUploadHost(homeNavController) }
        composable(NavRoutes2.ATTACH_NEW_DOCUMENT) { AttachDocumentHost(homeNavController) }
        composable(NavRoutes2.FILTER_RESULTS) { BottomNavContent46(homeNavController).invoke(this, it) }
        // Target of navigateToPlainE, navigateToPlainAN and navigateForClose. navigateForClose
        // pops any earlier copy first, so only one entry of this screen remains.
        composable(NavRoutes2.TRANSACTION_DETAILS) { BottomNavAccountContent(homeNavController).invoke(this, it) }
        composable(NavRoutes2.GENERIC_ACTIVITY_DETAILS) { BottomNavContent45(homeNavController).invoke(this, it) }
        composable(NavRoutes2.ADD_LINKED_ACCOUNT) { BottomNavInboxContent(homeNavController).invoke(this, it) }
        composable(RouteNames.LINKED_ACCOUNTS) { BottomNavMoreContent(homeNavController).invoke(this, it) }
        composable(RouteNames.PROFILE) { BottomNavProfileContent(homeNavController).invoke(this, it) }
        composable(RouteNames.BENEFICIARY_REVIEW_ALLOCATIONS) { BottomNavContent42(homeNavController).invoke(this, it) }
    }
}
