package app.ui.bottomnav

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import app.ui.bottomnav6.BottomNavAccountContent
import app.ui.bottomnav6.BottomNavContent28
import app.ui.bottomnav6.BottomNavContent42
import app.ui.bottomnav6.BottomNavContent43
import app.ui.bottomnav6.BottomNavContent44
import app.ui.bottomnav6.BottomNavContent45
import app.ui.bottomnav6.BottomNavContent46
import app.ui.bottomnav6.BottomNavInboxContent
import app.ui.bottomnav6.BottomNavMoreContent
import app.ui.bottomnav6.BottomNavProfileContent
import app.ui.bottomnav6.BottomNavRouteContent1
import app.ui.bottomnav6.BottomNavRouteContent13
import app.ui.bottomnav6.BottomNavTabEightContent
import app.ui.bottomnav6.BottomNavTabTwelveContent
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
        // Expenses, claims, documents, account activity, bank accounts and profile.
        composable(NavRoutes2.EXPENSES_NEW_EXPENSE) { NewExpenseHost(homeNavController) }
        composable(NavRoutes2.EXPENSES_DETAILS) { ExpenseDetailsHost(homeNavController) }
        composable(NavRoutes2.EXPENSES_PAY) { PaymentReviewHost(homeNavController) }
        composable(NavRoutes2.EXPENSES_LINK_PAYMENT) { BottomNavRouteContent13(homeNavController).invoke(this, it) }
        composable(RouteNames.ADD_CLAIM) { BottomNavContent43(homeNavController).invoke(this, it) }
        composable(NavRoutes2.DOCUMENT_VIEWER) { BottomNavContent28(homeNavController).invoke(this, it) }
        composable(NavRoutes2.SELECT_DOCUMENTS) { BottomNavContent44(homeNavController).invoke(this, it) }
        composable(NavRoutes2.DOCUMENT_DETAILS_SCREEN) { BottomNavTabEightContent(homeNavController).invoke(this, it) }
        composable(BottomNavTabTwelveContent::class.java.name) { BottomNavTabTwelveContent(homeNavController).invoke(this, it) }
        composable(NavRoutes2.DOCUMENTS_ENTER_DETAILS) { DocumentUploadHost(homeNavController) }
        composable(NavRoutes2.ATTACH_NEW_DOCUMENT) { AttachDocumentHost(homeNavController) }
        composable(NavRoutes2.FILTER_RESULTS) { BottomNavContent46(homeNavController).invoke(this, it) }
        composable(NavRoutes2.TRANSACTION_DETAILS) { BottomNavAccountContent(homeNavController).invoke(this, it) }
        composable(NavRoutes2.GENERIC_ACTIVITY_DETAILS) { BottomNavContent45(homeNavController).invoke(this, it) }
        composable(NavRoutes2.ADD_LINKED_ACCOUNT) { BottomNavInboxContent(homeNavController).invoke(this, it) }
        composable(RouteNames.LINKED_ACCOUNTS) { BottomNavMoreContent(homeNavController).invoke(this, it) }
        composable(RouteNames.PROFILE) { BottomNavProfileContent(homeNavController).invoke(this, it) }
        composable(RouteNames.BENEFICIARY_REVIEW_ALLOCATIONS) { BottomNavContent42(homeNavController).invoke(this, it) }
    }
}
