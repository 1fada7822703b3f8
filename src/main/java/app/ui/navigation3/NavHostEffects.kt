/*
 * Shows the claim details screen using a ReimbursementViewModel from Koin, and passes every UI
 * action to the view model's setEvent. A separate collector reads the view model's one-shot submit
 * effects and turns each into a navigation call or opens the app settings. Before the screen
 * renders, a check of the device's system features can send ShowDocumentError to the view model.
 */
package app.ui.navigation3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import app.ui.claim.detail.ClaimDetailsScreen as ClaimDetailsContent
import app.ui.claim.detail.ReimbursementUiModels
import app.ui.claim.detail.ReimbursementViewModel
import app.ui.common.openAppSettings
import runtime.strings.StringDecoder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel
import app.ui.bottomnav.navigateToPlainAU
import app.ui.bottomnav6.navigateAndPopUpScreen12

@Composable
fun NavHost(controller: NavController) {
    val context = LocalContext.current
    val viewModel = koinViewModel<ReimbursementViewModel>()
    // This check runs on each recomposition, so ShowDocumentError is sent again every time NavHost
    // recomposes while the feature is present.
    if (context.packageManager.hasSystemFeature(StringDecoder.decode("Yo5A"))) {
        viewModel.setEvent(ReimbursementUiModels.DocumentAction.ShowDocumentError)
    }
    val viewState = viewModel.viewState
    ClaimDetailsContent(state = viewState, onAction = {
        viewModel.setEvent(it)
    })
    // The key is a decoded string, not controller or viewModel, so the collector keeps running
    // across recompositions and restarts only if the key changes.
    LaunchedEffect(StringDecoder.decode("Yo5L")) {
        viewModel.effect.onEach {
            when (it) {
                ReimbursementUiModels.ClaimEvent.SubmitEvent.CancelSubmit -> {
                    controller.navigateToPlainAU()
                }

                is ReimbursementUiModels.ClaimEvent.SubmitEvent.ConfirmSubmit -> {
                    controller.navigateAndPopUpScreen12()
                }

                ReimbursementUiModels.ClaimEvent.SubmitEvent.DismissSubmitDialog -> {
                    context.openAppSettings()
                }
                is ReimbursementUiModels.ClaimEvent.SubmitEvent.RetrySubmit -> {
                    controller.popBackStack()
                }
            }
        }.collect()
    }

}
