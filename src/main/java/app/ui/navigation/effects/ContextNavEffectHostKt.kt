/*
 * Shows BeneficiaryContent for a Koin-provided ContextViewModel and, in a launched coroutine,
 * turns each effect the view model emits into a NavController call or a PDF open. UI events go
 * into setEvent, and effects come back through the effect flow, handled one at a time in emission
 * order.
 */
package app.ui.navigation.effects

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController

import runtime.strings.StringDecoder

import app.ui.beneficiary3.BeneficiaryContent
import app.ui.beneficiary3.ContextViewModel
import com.example.app.ui.screens.account.beneficiary.beneficiary3.ContextContract as UsaStateScreenContract

import app.ui.bottomnav6.navigateToScreen15
import app.ui.bottomnav6.navigateToScreen72

import app.ui.common.openPdf

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

import org.koin.androidx.compose.koinViewModel

@Composable
fun ObserveContextNavEffects(navController: NavController) {
    val viewModel = koinViewModel<ContextViewModel>()
    // Read during composition because composition locals cannot be read inside the effect
    // coroutine; the captured context is used later to open the PDF.
    val context = LocalContext.current

    val viewState = viewModel.viewState

    BeneficiaryContent(
        state = viewState,
        onEvent = viewModel::setEvent
    )

    // The key is built from a fixed literal, so recomposition does not restart collection; collect
    // suspends until this composable leaves composition, which cancels it.
    LaunchedEffect(StringDecoder.decode("Yoaw")) {
        viewModel.effect.onEach { action ->
            when (action) {
                is UsaStateScreenContract.ContextNavEffect.ContextNavAction.ContextPopBack -> {
                    navController.popBackStack()
                }

                is UsaStateScreenContract.ContextNavEffect.ContextNavAction.ContextNavigateAway -> {
                    navController.navigateToScreen72()
                }

                is UsaStateScreenContract.ContextNavEffect.ContextNavAction.ContextNavigateHome -> {
                    navController.navigateToScreen15()
                }

                is UsaStateScreenContract.ContextNavEffect.ContextNavAction.OpenUriAction -> {
                    context.openPdf(action.uri)
                }
            }
        }.collect()
    }
}
