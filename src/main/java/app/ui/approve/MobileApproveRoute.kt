/*
 * Shows the approval content from the Koin-provided MobileApproveViewModel and turns its
 * navigation effects into moves on the NavController.
 */
package app.ui.approve

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController
import app.ui.approve.MobileApproveContract.ApproveEventBase.ApproveNavigation
import app.ui.bottomnav6.RouteNames
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel

/**
 * The push-approval screen, opened by the login screen once the web sign-in request it
 * received is acknowledged: an approval that the journey accepts goes on to the approved screen,
 * a denial or a close leaves it.
 */
@Composable
fun MobileApproveRoute(navController: NavController) {
    val viewModel = koinViewModel<MobileApproveViewModel>()
    ApproveContent(viewModel.viewState) { viewModel.setEvent(it) }
    // The collection starts once per view model instance and stops when the route leaves
    // composition.
    LaunchedEffect(viewModel) {
        viewModel.effect.onEach { effect ->
            when (effect) {
                // ApproveBack moves to the approved screen and removes the approval route from the
                // back stack, so going back from there does not return to it.
                ApproveNavigation.ApproveBack -> navController.navigate(RouteNames.PUSH_NOTIFICATION_APPROVED) {
                    popUpTo(RouteNames.APPROVE_PUSH_NOTIFICATION) { inclusive = true }
                }
                // ApproveClose just pops this route.
                ApproveNavigation.ApproveClose -> navController.popBackStack()
            }
        }.collect()
    }
}
