package ui.navigation2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.example.app.ui.navigation.bottomnav.NavActions
import app.ui.common.openUrl
import runtime.strings.StringDecoder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel
import com.example.app.ui.screens.investments.ActivitySheetModel
import com.example.app.ui.screens.investments.InvestingScreen
import ui.investments.InvestmentsViewModel

/**
 * Shows the investing screen inside the bottom navigation and carries out the navigation
 * effects emitted by [InvestmentsViewModel].
 */
@Composable
internal fun BottomNavHost(navController: NavHostController,onMenuClick: () -> Unit, isMenuExpended: Boolean){
    val context = LocalContext.current
    val viewModel: InvestmentsViewModel = koinViewModel()
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    // Null while the graph has no current entry; the effect below still runs for that null route.
    val currentRoute = navBackStackEntry?.destination?.route
    // Tell the view model about every route change, except when the new route is the excluded one
    androidx.compose.runtime.LaunchedEffect(currentRoute) {
        // The check reads navBackStackEntry again rather than currentRoute, but both come from the
        // same state, so they match for the route that started this effect.
        if (navBackStackEntry?.destination?.route != StringDecoder.decode("Yo70")) {
            viewModel.setEvent(ActivitySheetModel.AdvisorEvent.ScreenChanged)
        }
    }
    InvestingScreen(
        state = viewModel.viewState,
        onEvent = viewModel::setEvent,
        onMenuClick = onMenuClick,
        isMenuExpended = isMenuExpended,
    )

    // Constant key: the effects are collected once for the lifetime of this composable
    androidx.compose.runtime.LaunchedEffect(StringDecoder.decode("Yo7N")) {
        // onEach plus collect runs each effect in order on the composition's coroutine; if this
        // composable leaves the composition, collection stops and later effects are not handled
        // here.
        viewModel.effect.onEach { effect ->
            when (effect) {
                ActivitySheetModel.SettingsAction.NavAction.NavigateToPlainJ -> NavActions.navigateToPlainJ(navController)
                ActivitySheetModel.SettingsAction.NavAction.NavigateToPlainD -> NavActions.navigateToPlainD(navController)
                ActivitySheetModel.SettingsAction.NavAction.NavigateToPlainAS -> NavActions.navigateToPlainAS(navController)
                ActivitySheetModel.SettingsAction.NavAction.NavigateToPlainAB -> NavActions.navigateToPlainAB(navController)
                ActivitySheetModel.SettingsAction.NavAction.NavigateToPlainAL -> NavActions.navigateToPlainAL(navController)
                ActivitySheetModel.SettingsAction.NavAction.NavigateToPlainAD -> NavActions.navigateToPlainAD(navController)
                ActivitySheetModel.SettingsAction.NavAction.NavigateToPlainW -> NavActions.navigateToPlainW(navController)
                ActivitySheetModel.SettingsAction.NavAction.NavigateToPlainBB -> NavActions.navigateToPlainBB(navController)
                ActivitySheetModel.SettingsAction.NavAction.NavigateToPlainAO -> NavActions.navigateToPlainAO(navController)
                ActivitySheetModel.SettingsAction.NavAction.NavigateToPlainN -> NavActions.navigateToPlainN(navController)
                ActivitySheetModel.SettingsAction.NavAction.NavigateToPlainV -> NavActions.navigateToPlainV(navController)
                is ActivitySheetModel.SettingsAction.NavAction.OpenUrl -> openUrl(context, effect.url)
                is ActivitySheetModel.SettingsAction.NavAction.OpenLink -> openUrl(context, effect.url)
                ActivitySheetModel.SettingsAction.NavAction.NavigateToPlainAC -> NavActions.navigateToPlainAC(navController)
                ActivitySheetModel.SettingsAction.NavAction.NavigateToPlainZ -> NavActions.navigateToPlainZ(navController)
                // popBackStack returns false when nothing can be popped; the result is ignored, so
                // an empty back stack is a no-op here.
                ActivitySheetModel.SettingsAction.NavAction.PopBackStack -> navController.popBackStack()
                ActivitySheetModel.SettingsAction.NavAction.NavigateToPlainP -> NavActions.navigateToPlainP(navController)
                ActivitySheetModel.SettingsAction.NavAction.NavigateToPlainE -> NavActions.navigateToPlainE(navController)
                ActivitySheetModel.SettingsAction.NavAction.NavigateToPlainC -> NavActions.navigateToPlainC(navController)
                ActivitySheetModel.SettingsAction.NavAction.NavigateToPlainAR -> NavActions.navigateToPlainAR(navController)
                ActivitySheetModel.SettingsAction.NavAction.NavigateToPlainAP -> NavActions.navigateToPlainAP(navController)
                is ActivitySheetModel.SettingsAction.NavAction.OpenApp -> {
                    try {
                        // getLaunchIntentForPackage returns null when no launchable activity
                        // exists for the package; startActivity then throws, and so does a missing
                        // activity, so both cases fall back to opening effect.url.
                        val intent = context.packageManager.getLaunchIntentForPackage(effect.packageName)
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        // Any exception from the launch attempt lands here, so the user is sent to
                        // the web address instead of seeing a crash.
                        openUrl(context, effect.url)
                    }
                }
                ActivitySheetModel.SettingsAction.NavAction.NavigateToPlainAQ -> NavActions.navigateToPlainAQ(navController)
                // This variant reuses the same navigation call as NavigateToPlainAR, so both
                // effects lead to the same destination.
                ActivitySheetModel.SettingsAction.NavAction.NavigateToPlainARAlt -> NavActions.navigateToPlainAR(navController)
            }
        }.collect()
    }
}
