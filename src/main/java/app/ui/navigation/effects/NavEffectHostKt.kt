/*
 * Shows BeneficiaryScreen for a Koin-provided BeneficiaryEditViewModel and maps the dialog actions
 * on its effect flow to back-stack changes: dismiss pops the current entry, confirm navigates with
 * a pop-up, and cancel navigates forward. Screen events go to setEvent, and effects are handled in
 * emission order.
 */
package app.ui.navigation.effects

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController

import runtime.strings.StringDecoder

import app.ui.beneficiary2.BeneficiaryEditViewModel
import app.ui.beneficiary2.BeneficiaryScreen
import app.ui.beneficiary2.BeneficiaryUiModels

import app.ui.bottomnav6.navigateAndPopUpScreen23
import app.ui.bottomnav6.navigateToScreen53

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

import org.koin.androidx.compose.koinViewModel

@Composable
fun ObserveNavEffects(navController: NavController) {
    val viewModel = koinViewModel<BeneficiaryEditViewModel>()
    val viewState = viewModel.viewState

    BeneficiaryScreen(
        state = viewState,
        onEvent = viewModel::setEvent
    )

    // The key is built from a fixed literal, so recomposition keeps the same collector running
    // until this composable leaves composition.
    LaunchedEffect(StringDecoder.decode("Yoa6")) {
        viewModel.effect.onEach { action ->
            when (action) {
                is BeneficiaryUiModels.BeneficiaryAction.DialogAction.DismissDialog -> {
                    navController.popBackStack()
                }

                is BeneficiaryUiModels.BeneficiaryAction.DialogAction.ConfirmDialog -> {
                    navController.navigateAndPopUpScreen23()
                }

                is BeneficiaryUiModels.BeneficiaryAction.DialogAction.CancelDialog -> {
                    navController.navigateToScreen53()
                }
            }
        }.collect()
    }

}
