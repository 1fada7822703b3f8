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
import app.client.mobile.ui.screens.dashboard.DashboardContract.Action
import app.client.mobile.ui.screens.dashboard.DashboardContract.DashboardEffect
import app.ui.dashboard.DashboardViewModel
import runtime.strings.StringDecoder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel
import app.ui.bottomnav6.navigateAndPopUpScreen4
import app.ui.bottomnav6.navigateToScreen13
import app.ui.bottomnav6.navigateToScreen2
import app.ui.bottomnav6.navigateToScreen46
import app.ui.bottomnav6.navigateToScreen47
import app.ui.bottomnav6.navigateToScreen75
import app.ui.bottomnav6.navigateToScreen81
import app.ui.bottomnav6.navigateToScreen84
import app.ui.bottomnav6.navigateToScreen9
import app.ui.bottomnav.navigateToPlainQ
import app.ui.bottomnav.navigateToPlainR
import app.ui.bottomnav.navigateToPlainY
import app.ui.bottomnav.navigateToStartSingleTop
import app.ui.bottomnav.navigateToStartSingleTopB
import app.ui.bottomnav.navigateToStartSingleTopC
import app.ui.bottomnav.navigateToStartSingleTopD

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
        viewModel.setEvent(Action.Navigation.RouteChanged(rt))
    }

    AppDrawerHost(
        navController = navController,
        bottomNavController = bottomNavController,
        stateFlow = viewModel.viewState,
    ) { event: Action -> viewModel.setEvent(event) }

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
                    // Navigate effects act on the outer navController, while BottomNav effects
                    // below act only on bottomNavController.
                    when (eff) {
                        DashboardEffect.Navigate.NavigateAndPopUpScreen4 -> navController.navigateAndPopUpScreen4()
                        DashboardEffect.Navigate.NavigateToScreen84 -> navController.navigateToScreen84()
                        DashboardEffect.Navigate.NavigateToScreen47 -> navController.navigateToScreen47()
                        // Leaves the app for the home screen instead of moving within either
                        // controller.
                        DashboardEffect.Navigate.OpenHomeScreen -> activity.openHomeScreen()
                        DashboardEffect.Navigate.NavigateToScreen75 -> navController.navigateToScreen75()
                        DashboardEffect.Navigate.NavigateToScreen13 -> navController.navigateToScreen13()
                        DashboardEffect.Navigate.NavigateToScreen2 -> navController.navigateToScreen2()
                        DashboardEffect.Navigate.NavigateToScreen46 -> navController.navigateToScreen46()
                        DashboardEffect.Navigate.NavigateToScreen81 -> navController.navigateToScreen81()
                        DashboardEffect.Navigate.NavigateToScreen9 -> navController.navigateToScreen9()
                    }
                }

                is DashboardEffect.BottomNav -> when (eff) {
                    DashboardEffect.BottomNav.NavigateToStartSingleTopB -> bottomNavController.navigateToStartSingleTopB()
                    DashboardEffect.BottomNav.NavigateToPlainQ -> bottomNavController.navigateToPlainQ()
                    DashboardEffect.BottomNav.NavigateToStartSingleTopD -> bottomNavController.navigateToStartSingleTopD()
                    DashboardEffect.BottomNav.NavigateToStartSingleTop -> bottomNavController.navigateToStartSingleTop()
                    DashboardEffect.BottomNav.NavigateToStartSingleTopC -> bottomNavController.navigateToStartSingleTopC()
                    DashboardEffect.BottomNav.NavigateToPlainY -> bottomNavController.navigateToPlainY()
                    DashboardEffect.BottomNav.NavigateToPlainR -> bottomNavController.navigateToPlainR()
                }

                DashboardEffect.Header.LongPress -> onHeaderTitleNameLongPress()
            }
        }.collect()
    }
}
