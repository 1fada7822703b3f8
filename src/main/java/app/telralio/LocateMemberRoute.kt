/*
 * Shows the locate-member screen from the state of the Koin-provided EnrollmentViewModel and sends
 * the screen's events back to it. Each effect the view model emits becomes a browser URL, a move
 * to the confirm-identity route or a pop of the back stack.
 */
package app.telralio

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import app.ui.bottomnav6.RouteNames
import app.ui.common.openUrl
import com.example.app.ui.screens.enrollment.locatemember.LocateContract.LocateEffect
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel

/**
 * Enrollment's locate-member step: once the member's details are kept it goes on to
 * confirming the identity; the forgotten-username and -password links open in the browser, and
 * back leaves enrollment.
 */
@Composable
fun LocateMemberRoute(navController: NavController) {
    val viewModel = koinViewModel<EnrollmentViewModel>()
    val context = LocalContext.current
    FindAccountScreen(viewModel.viewState) { viewModel.setEvent(it) }
    // Keyed on the view model, the collection starts once and runs until the route leaves
    // composition; a new view model instance restarts it.
    LaunchedEffect(viewModel) {
        viewModel.effect.onEach { effect ->
            when (effect) {
                is LocateEffect.Navigation.OpenUrl -> effect.url?.let { openUrl(context, it) }
                LocateEffect.Navigation.Back -> navController.navigate(RouteNames.CONFIRM_IDENTITY)
                LocateEffect.Navigation.Close -> navController.popBackStack()
            }
        }.collect()
    }
}
