/*
 * Hosts the investing screen within the bottom navigation and connects it to the navigation
 * controller. A view model resolved through Koin supplies the screen state and receives UI events.
 * Route changes seen on the back stack are reported to it as screen-change events. A long-running
 * effect collects the view model's one-shot effects and turns each into a navigation call, a
 * back-stack pop, a URL open or an attempt to launch another app.
 */
package ui.navigation2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import app.ui.common.openUrl
import runtime.strings.StringDecoder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel
import com.example.app.ui.screens.investments.ActivitySheetModel
import com.example.app.ui.screens.investments.InvestingScreen
import ui.investments.InvestmentsViewModel
import app.ui.bottomnav.navigateToPlainAB
import app.ui.bottomnav.navigateToPlainAC
import app.ui.bottomnav.navigateToPlainAD
import app.ui.bottomnav.navigateToPlainAL
import app.ui.bottomnav.navigateToPlainAO
import app.ui.bottomnav.navigateToPlainAP
import app.ui.bottomnav.navigateToPlainAQ
import app.ui.bottomnav.navigateToPlainAR
import app.ui.bottomnav.navigateToPlainAS
import app.ui.bottomnav.navigateToPlainBB
import app.ui.bottomnav.navigateToPlainC
import app.ui.bottomnav.navigateToPlainD
import app.ui.bottomnav.navigateToPlainE
import app.ui.bottomnav.navigateToPlainJ
import app.ui.bottomnav.navigateToPlainN
import app.ui.bottomnav.navigateToPlainP
import app.ui.bottomnav.navigateToPlainV
import app.ui.bottomnav.navigateToPlainW
import app.ui.bottomnav.navigateToPlainZ

/**
 * Shows the investing screen inside the bottom navigation and carries out the navigation
 * effects emitted by [InvestmentsViewModel].
 */
@Composable
internal fun BottomNavHost(navController: NavHostController,onMenuClick: () -> Unit, isMenuExpended: Boolean){
    // Captured by the effect collector below for opening links and starting activities.
    val context = LocalContext.current
    // Koin scopes the view model to the current ViewModelStoreOwner, so recompositions reuse the
    // same instance and its state.
    val viewModel: InvestmentsViewModel = koinViewModel()
    // Backed by the controller's back-stack flow, so each navigation recomposes this function with
    // the new entry.
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    val currentRoute = navBackStackEntry?.destination?.route
    // Tell the view model about every route change, except when the new route is the excluded one
    androidx.compose.runtime.LaunchedEffect(currentRoute) {
        // The effect also runs on the first composition, so the initial route is reported too
        // unless it is the excluded one.
        if (navBackStackEntry?.destination?.route != StringDecoder.decode("Yo70")) {
            viewModel.setEvent(ActivitySheetModel.AdvisorEvent.ScreenChanged)
        }
    }
    // The view model is the only handler for UI events, while the menu callback and its expansion
    // flag pass straight through from the caller.
    InvestingScreen(
        state = viewModel.viewState,
        onEvent = viewModel::setEvent,
        onMenuClick = onMenuClick,
        isMenuExpended = isMenuExpended,
    )

    // Constant key: the effects are collected once for the lifetime of this composable
    androidx.compose.runtime.LaunchedEffect(StringDecoder.decode("Yo7N")) {
        // Effects are handled one at a time, in the order they are emitted, inside this coroutine,
        // which is cancelled when the host leaves composition. Because the key never changes, the
        // block keeps the navController and context it captured when it started.
        viewModel.effect.onEach { effect ->
            when (effect) {
                // Most branches map one effect object to one argument-free navigation extension on
                // the controller.
                ActivitySheetModel.SettingsAction.NavAction.NavigateToPlainJ -> navController.navigateToPlainJ()
                ActivitySheetModel.SettingsAction.NavAction.NavigateToPlainD -> navController.navigateToPlainD()
                ActivitySheetModel.SettingsAction.NavAction.NavigateToPlainAS -> navController.navigateToPlainAS()
                ActivitySheetModel.SettingsAction.NavAction.NavigateToPlainAB -> navController.navigateToPlainAB()
                ActivitySheetModel.SettingsAction.NavAction.NavigateToPlainAL -> navController.navigateToPlainAL()
                ActivitySheetModel.SettingsAction.NavAction.NavigateToPlainAD -> navController.navigateToPlainAD()
                ActivitySheetModel.SettingsAction.NavAction.NavigateToPlainW -> navController.navigateToPlainW()
                ActivitySheetModel.SettingsAction.NavAction.NavigateToPlainBB -> navController.navigateToPlainBB()
                ActivitySheetModel.SettingsAction.NavAction.NavigateToPlainAO -> navController.navigateToPlainAO()
                ActivitySheetModel.SettingsAction.NavAction.NavigateToPlainN -> navController.navigateToPlainN()
                ActivitySheetModel.SettingsAction.NavAction.NavigateToPlainV -> navController.navigateToPlainV()
                is ActivitySheetModel.SettingsAction.NavAction.OpenUrl -> context.openUrl(effect.url)
                is ActivitySheetModel.SettingsAction.NavAction.OpenLink -> context.openUrl(effect.url)
                ActivitySheetModel.SettingsAction.NavAction.NavigateToPlainAC -> navController.navigateToPlainAC()
                ActivitySheetModel.SettingsAction.NavAction.NavigateToPlainZ -> navController.navigateToPlainZ()
                // Pops one entry without a target route, and the Boolean result is ignored.
                ActivitySheetModel.SettingsAction.NavAction.PopBackStack -> navController.popBackStack()
                ActivitySheetModel.SettingsAction.NavAction.NavigateToPlainP -> navController.navigateToPlainP()
                ActivitySheetModel.SettingsAction.NavAction.NavigateToPlainE -> navController.navigateToPlainE()
                ActivitySheetModel.SettingsAction.NavAction.NavigateToPlainC -> navController.navigateToPlainC()
                ActivitySheetModel.SettingsAction.NavAction.NavigateToPlainAR -> navController.navigateToPlainAR()
                ActivitySheetModel.SettingsAction.NavAction.NavigateToPlainAP -> navController.navigateToPlainAP()
                is ActivitySheetModel.SettingsAction.NavAction.OpenApp -> {
                    // Tries the installed app first and falls back to the effect's URL.
                    try {
                        val intent = context.packageManager.getLaunchIntentForPackage(effect.packageName)
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        // Any exception while getting or starting the launch intent, such as no
                        // activity being able to handle it, lands here, and the user is sent to
                        // the URL instead.
                        context.openUrl(effect.url)
                    }
                }
                ActivitySheetModel.SettingsAction.NavAction.NavigateToPlainAQ -> navController.navigateToPlainAQ()
                // Uses the same destination as NavigateToPlainAR, so two distinct effects reach
                // the same screen.
                ActivitySheetModel.SettingsAction.NavAction.NavigateToPlainARAlt -> navController.navigateToPlainAR()
            }
        }.collect()
    }
}
