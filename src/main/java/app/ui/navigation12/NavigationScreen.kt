/*
 * Bridges the dashboard view model and the two navigation controllers. During composition, the
 * bottom controller's current route is reported to the caller and to the view model. The drawer is
 * drawn from the view model's state, and every drawer event goes back to the view model as a
 * MenuEvent. A long-lived coroutine turns the view model's effects into moves on the outer
 * controller, moves on the bottom controller, or a chat launch.
 */
package app.ui.navigation12

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import androidx.navigation.compose.currentBackStackEntryAsState
import app.ui.common.openHomeScreen
import app.ui.dashboard.AppDrawerHost
import app.ui.dashboard.MenuContract.DashboardEffect
import app.ui.dashboard.MenuContract.MenuEvent
import app.ui.dashboard.DashboardViewModel
import runtime.strings.StringDecoder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel
import app.ui.bottomnav6.RouteNames
import app.ui.bottomnav6.navigateAndPopUpScreen4
import app.ui.bottomnav.navigateToTab
import app.ui.bottomnav6.NavRoutes2
import app.ui.components.NavItem
import app.support.IntercomLauncher2
import com.mobile.app.ui.apiscreen.navigation.navigateToHelp
import com.mobile.app.ui.apiscreen.navigation.navigateToSettings
import org.koin.compose.koinInject

/**
 * Root composable that wires navigation and drawer interactions.
 */
@Suppress("CyclomaticComplexMethod", "LongMethod")
@Composable
internal fun NavigationHost(
    navController: NavController,
    bottomNavController: NavController,
    onHeaderTitleNameLongPress: () -> Unit,
    onRouteChanged: (String) -> Unit,
) {
    // koinViewModel ties the instance to the nearest ViewModelStoreOwner, so recompositions reuse
    // the same view model and its effect stream.
    val viewModel: DashboardViewModel = koinViewModel()
    // The cast needs the composition's context to be an Activity itself; any other context fails
    // with ClassCastException.
    val activity = LocalContext.current as Activity
    // The app's chat service: it signs the member in to the messenger, then shows it.
    val chat: IntercomLauncher2 = koinInject()

    // Reading this as state makes NavigationHost recompose each time the bottom controller's back
    // stack changes.
    val navBackStackEntry by bottomNavController.currentBackStackEntryAsState()
    // This is null while the bottom controller has no current entry.
    val currentRoute = navBackStackEntry?.destination?.route

    // Keep the view model in sync with the bottom navigation's current route
    if (viewModel.viewState.value.currentRoute != currentRoute) {
        // A null route becomes a decoded constant, so both the callback and the event get a
        // non-null string.
        val rt = currentRoute ?: StringDecoder.decode("YoPm")
        // The check runs during composition, so this callback and the event below fire on every
        // recomposition for as long as the view model's stored route still differs.
        onRouteChanged(rt)
        viewModel.setEvent(MenuEvent.DeepLink.Route(rt))
    }

    AppDrawerHost(
        navController = navController,
        homeNavController = bottomNavController,
        state = viewModel.viewState,
    ) { event: MenuEvent -> viewModel.setEvent(event) }

    // The constant key starts this block once when it enters the composition and keeps it through
    // recompositions; it is cancelled when NavigationHost leaves.
    LaunchedEffect(
        key1 = StringDecoder.decode("YoPV"),
    ) {
        // collect suspends for the composable's lifetime, handling each effect in the order it is
        // emitted.
        viewModel.effect.onEach { eff ->
            when (eff) {
                is DashboardEffect.Navigate -> {
                    // Navigate effects act on the outer navController.
                    when (eff) {
                        DashboardEffect.Navigate.Login -> navController.navigateAndPopUpScreen4()
                        DashboardEffect.Navigate.Profile -> navController.navigate(RouteNames.PROFILE)
                        // The Passkey effect opens the change-log route.
                        DashboardEffect.Navigate.Passkey -> navController.navigate(RouteNames.APP_CHANGE_LOG)
                        // Back on the closed drawer (MenuClicked): leaves the app for the home
                        // screen instead of moving within either controller.
                        DashboardEffect.Navigate.Drawer -> activity.openHomeScreen()
                        DashboardEffect.Navigate.Contributions -> navController.navigate(RouteNames.CONTRIBUTIONS)
                        DashboardEffect.Navigate.ManageCards -> navController.navigate(RouteNames.MANAGE_CARDS)
                        DashboardEffect.Navigate.BarcodeScanner -> navController.navigate(RouteNames.SCAN_BARCODE)
                        DashboardEffect.Navigate.BarcodeTerms -> navController.navigate(RouteNames.SCAN_BARCODE_TERMS_AND_AGREEMENT)
                        DashboardEffect.Navigate.Support -> navController.navigate(RouteNames.SUPPORT)
                        DashboardEffect.Navigate.TaxForms -> navController.navigate(RouteNames.TAX_FORMS_AND_STATEMENTS)
                    }
                }

                is DashboardEffect.Show -> when (eff) {
                    // The activity tab: the route of the view model's activity item, as a tap on it.
                    DashboardEffect.Show.AccountActivity ->
                        bottomNavController.navigateToTab(viewModel.viewState.value.navItems.first { it is NavItem.Third }.route)
                    DashboardEffect.Show.Help -> navController.navigateToHelp()
                    DashboardEffect.Show.Settings -> navController.navigateToSettings()
                    DashboardEffect.Show.Chat -> chat.launchIntercomMessenger()
                    // Unlike the other Show effects, this one navigates the bottom controller.
                    DashboardEffect.Show.MarketingPrompt -> bottomNavController.navigate(NavRoutes2.MARKETING_CTA_PROMPT)
                    // No screen or route in the tree names payments or rewards.
                    DashboardEffect.Show.Payments, DashboardEffect.Show.Rewards -> Unit
                }

                // This branch launches the same messenger as Show.Chat.
                DashboardEffect.Open.Messenger -> chat.launchIntercomMessenger()
            }
        }.collect()
    }
}
