/*
 * Draws the confirm-identity content from its view model and maps each of the view model's
 * VerifyFailure effects to one navigation call.
 */
package app.ui.confirmidentity

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController
import app.ui.bottomnav6.RouteNames
import app.ui.confirmidentity.ConfirmIdentityContract.VerifyResult.VerifyFailure
import com.example.app.ui.screens.registration.confirmidentity.ConfirmIdentityContent
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel

/**
 * Enrollment's confirm-identity step: a confirmed identity goes on to the credentials, a
 * member the server can't match goes back to the locate step (which shows why), one without a card
 * or enough details answers the verification questions, and back leaves the step.
 */
@Composable
fun ConfirmIdentityRoute(navController: NavController) {
    val viewModel = koinViewModel<ConfirmIdentityViewModel>()
    ConfirmIdentityContent(viewModel.viewState) { viewModel.setEvent(it) }
    // Keyed on the view model, so effects are collected once for this instance, and collection
    // stops when the route leaves composition.
    LaunchedEffect(viewModel) {
        viewModel.effect.onEach { effect ->
            when (effect) {
                VerifyFailure.IdentityConfirmed -> navController.navigate(RouteNames.CREATE_CREDENTIALS)
                // inclusive = false keeps the locate step and removes only what lies above it. If
                // that route is not on the back stack, nothing is popped.
                VerifyFailure.VerifyTimeout -> navController.popBackStack(RouteNames.LOCATE_MEMBER, inclusive = false)
                VerifyFailure.UnknownFailure -> navController.navigate(RouteNames.VERIFICATION)
                // Both outcomes pop just this step.
                VerifyFailure.LockedOut, VerifyFailure.RejectedCard -> navController.popBackStack()
            }
        }.collect()
    }
}
