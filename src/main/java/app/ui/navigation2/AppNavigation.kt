/*
 * Connects the dashboard view model to navigation and to launching outside apps. AppNavHost
 * renders the pull-to-refresh dashboard with a Koin-provided view model and sends its UI events
 * back to it. It also collects the view model's one-shot effects and maps each action to a call on
 * the root or bottom-bar controller, or to opening a URL or the store. To open the store, it first
 * tries a package's launch intent and then falls back to a Play Store web link. If no activity can
 * handle that link, it sends StoreUnavailable back to the view model.
 */
package app.ui.navigation2

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import app.ui.accounts.list.AccountsPullToRefresh
import app.ui.accounts.list.DashboardContract.Effect.Action
import app.ui.accounts.list.DashboardContract.Event.StoreUnavailable
import app.ui.accounts.list.DashboardViewModel
import app.ui.bottomnav6.navigateToPlainX
import app.ui.bottomnav6.navigateToPlainY
import app.ui.bottomnav6.navigateToScreen2
import app.ui.bottomnav6.navigateToScreen37
import app.ui.bottomnav6.navigateToScreen81
import app.ui.bottomnav6.navigateToStartSingleTop
import app.ui.common.openUrl
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel
import runtime.strings.StringDecoder
import timber.log.Timber

/**
 * Launches the installed app for a configured package, or falls back to the Play Store web link.
 *
 * @param context Android context for launching activities.
 * @param handleActivityNotFound Callback when no activity can open the web link.
 */
private fun launchOrOpenStoreInternal(
    context: Context,
    handleActivityNotFound: () -> Unit,
) {
    val packageManager = context.packageManager
    // A null intent means the package is not installed or has no launcher entry, so the store link
    // is used instead.
    val intent = packageManager.getLaunchIntentForPackage(StringDecoder.decode("Yo6V"))
    if (intent != null) {
        context.startActivity(intent)
        // Returning here keeps the store from opening after the app has already launched.
        return
    }

    val baseUrl = "https://play.google.com/store/apps/details?id="
    // The store link uses this fixed id, not the decoded name used for the launch lookup above.
    val storeUrl = baseUrl + "com.example.expenseapp"
    val storeIntent = Intent(StringDecoder.decode("Yo6i"))
    try {
        // With NO_HISTORY, the opened activity is dropped from the back stack once the user leaves
        // it.
        storeIntent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
        storeIntent.data = Uri.parse(storeUrl)
        context.startActivity(storeIntent)
    } catch (exception: ActivityNotFoundException) {
        // ActivityNotFoundException must be caught before the RuntimeException branch, which would
        // otherwise absorb it; only this case reaches the caller.
        handleActivityNotFound()
    } catch (exception: RuntimeException) {
        // Any other runtime failure is only logged and not reported to the view model.
        @Suppress("TooGenericExceptionCaught")
        Timber.w(StringDecoder.decode("Yo6u"))
    }
}

/**
 * Shows the dashboard content and handles its navigation side effects.
 *
 * @param navController The root nav controller.
 * @param bottomNavController The bottom bar nav controller.
 */
@Composable
fun AppNavHost(
    navController: NavHostController,
    bottomNavController: NavHostController,
) {
    val viewModel = koinViewModel<DashboardViewModel>()
    val context = LocalContext.current
    val viewState = viewModel.viewState
    AccountsPullToRefresh(
        dashboardViewState = viewState,
        onAddRepositories = { viewModel.setEvent(it) },
    )

    // Because the key is constant, recomposition does not restart collection; it stops only when
    // the composable leaves composition.
    LaunchedEffect(StringDecoder.decode("Yo6N")) {
        viewModel.effect.onEach { effect ->
            when (effect) {
                Action.NavPlainY -> bottomNavController.navigateToPlainY()
                Action.NavScreen2 -> navController.navigateToScreen2()
                Action.NavStartSingleTop -> bottomNavController.navigateToStartSingleTop()
                // This action leads to the same bottom-bar destination as NavPlainY.
                Action.NavPlainYAgain -> bottomNavController.navigateToPlainY()
                Action.OpenStore -> launchOrOpenStoreInternal(context) {
                    viewModel.setEvent(StoreUnavailable)
                }
                is Action.OpenUrl -> context.openUrl(effect.url)
                Action.NavScreen81 -> navController.navigateToScreen81()
                Action.NavScreen37 -> navController.navigateToScreen37()
                Action.NavPlainX -> bottomNavController.navigateToPlainX()
            }
        }.collect()
    }
}
