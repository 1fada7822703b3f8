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
    val viewModel: DashboardViewModel = koinViewModel()
    // Assumes the composition is hosted directly by an Activity; a wrapped context makes this cast
    // throw.
    val activity = LocalContext.current as Activity

    val navBackStackEntry by bottomNavController.currentBackStackEntryAsState()
    val currentRoute = navBackStackEntry?.destination?.route

    // Keep the view model in sync with the bottom navigation's current route
    if (viewModel.viewState.value.currentRoute != currentRoute) {
        // A null route (no destination yet on the bottom back stack) is replaced by a fixed
        // fallback, so onRouteChanged and the view model always receive a non-null route.
        val rt = currentRoute ?: StringDecoder.decode("YoPm")
        onRouteChanged(rt)
        viewModel.setEvent(MenuEvent.DeepLink.Route(rt))
    }

    AppDrawerHost(
        navController = navController,
        homeNavController = bottomNavController,
        state = viewModel.viewState,
    ) { event: MenuEvent -> viewModel.setEvent(event) }

    // The key is a constant, so the effect starts once on first composition and is not restarted
    // by recomposition; the collector lives until NavigationHost leaves the composition.
    LaunchedEffect(
        key1 = StringDecoder.decode("YoPV"),
    ) {
        // Effects are handled one at a time in arrival order; a slow navigation call delays the
        // next effect.
        viewModel.effect.onEach { eff ->
            when (eff) {
                is DashboardEffect.Navigate -> {
                    // Navigate effects act on the outer navController.
                    when (eff) {
                        DashboardEffect.Navigate.Login -> navController.navigateAndPopUpScreen4()
                        DashboardEffect.Navigate.Profile -> navController.navigate(RouteNames.PROFILE)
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

                // The tab and deep-link targets of these effects (bottom-tab helpers) are not in the
                // tree, so they move nowhere yet.
                is DashboardEffect.Show, is DashboardEffect.Open -> Unit
            }
        }.collect()
    }
}
