package app.mobile.client.ui.screens.bottomnav.profile

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import app.ui.common.openSystemSettings
import app.ui.common.openUrl
import app.ui.profile.ProfileContent
import app.ui.profile.ProfileContract.NavigationEvent.NavigationAction
import app.ui.profile.ProfileViewModel
import com.mobile.app.ui.apiscreen.navigation.navigateToHelp
import com.mobile.app.ui.apiscreen.navigation.navigateToProfile
import com.mobile.app.ui.apiscreen.navigation.navigateToSettings
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel

/**
 * The profile tab's host, written from its caller (`BottomNavProfileContent`): the profile hub's
 * content on the hub's view model. Its effects are handled as the hub's other host
 * (`navigation7/NavigationHostKt`) handles them where that can be done with what the tree holds:
 * links, the agreements' back, the system settings, and help, profile and settings through the
 * route helpers of those names. The hub's other sections have no route helper in the tree and are
 * left to the screen.
 */
@Composable
fun ProfileScreen(navController: NavHostController) {
    // koinViewModel ties the hub's view model to this back stack entry, so its state survives
    // recomposition.
    val viewModel: ProfileViewModel = koinViewModel()
    val context = LocalContext.current
    ProfileContent(viewModel.viewState) { viewModel.setEvent(it) }
    // Keyed on the view model, collection starts once and is cancelled when the screen leaves
    // composition. It restarts only if a different view model arrives.
    LaunchedEffect(viewModel) {
        viewModel.effect.onEach { effect ->
            when (effect) {
                is NavigationAction.OpenUrl -> openUrl(context, effect.url)
                NavigationAction.ShowAgreements -> navController.popBackStack()
                // The cast needs the composition's context to be an Activity; any other context
                // throws ClassCastException.
                NavigationAction.ShowLogin -> openSystemSettings(context as Activity)
                NavigationAction.ShowHelp -> navController.navigateToHelp()
                NavigationAction.ShowProfile -> navController.navigateToProfile()
                NavigationAction.ShowSettings -> navController.navigateToSettings()
                else -> Unit
            }
        }.collect()
    }
}
