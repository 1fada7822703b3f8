/*
 * Shows the claim submission screen using a DeductionViewModel from Koin, and passes each screen
 * event to setEvent through the trailing lambda. A collector scoped to composition maps each of
 * the four SubmissionFailure effects to its own back-stack operation: a plain pop, or one of three
 * navigation helpers that pop and navigate. Because the effect handling depends on the composable
 * being shown, effects emitted while it is not in composition have no collector here.
 */
package app.ui.navigation3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController
import claims.submission.ui.DeductionViewModel
import claims.submission.ui.ReimbursementModels
import claims.submission.ui.claimScreen
import runtime.strings.StringDecoder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel
import app.ui.bottomnav6.navigateAfterPopBack
import app.ui.bottomnav6.navigateAndPopUpScreen12
import app.ui.bottomnav6.navigateAndPopUpScreen6

@Composable
fun SecondaryNavHost(controller: NavController) {
    val viewModel = koinViewModel<DeductionViewModel>()
    val viewState = viewModel.viewState
    claimScreen(viewState)
    {
        viewModel.setEvent(it)
    }
    // The collector restarts only when this decoded key changes, not when controller or viewModel
    // change.
    LaunchedEffect(StringDecoder.decode("Yo5n")) {
        viewModel.effect.onEach {
            when (it) {
                // An AuthFailure only pops the back stack, which returns to the previous
                // destination without navigating to a new one.
                ReimbursementModels.SubmissionResult.SubmissionFailure.AuthFailure -> {
                    controller.popBackStack()
                }

                ReimbursementModels.SubmissionResult.SubmissionFailure.NetworkFailure -> {
                   controller.navigateAndPopUpScreen6()
                }

                ReimbursementModels.SubmissionResult.SubmissionFailure.TimeoutFailure -> {
                    controller.navigateAndPopUpScreen12()
                }

                ReimbursementModels.SubmissionResult.SubmissionFailure.UnknownFailure -> {
                   controller.navigateAfterPopBack()
                }
            }
        }.collect()
    }
}
