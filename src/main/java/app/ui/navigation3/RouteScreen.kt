/*
 * Shows the claims summary route. It gets a PmbClaimsSummaryViewModel from Koin, renders
 * ClaimsContent from its viewState and sends MonthAction events back through setEvent. A coroutine
 * collects the view model's effect flow and turns each ClaimDialogEffect into a navigation call or
 * a back-stack pop.
 */
package app.ui.navigation3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController

import app.ui.contract.UiEvent
import com.example.app.ui.screens.claims.reimbursement.preview.ClaimsContent
import app.ui.preview.CommuteClaimScreen
import app.ui.preview.PmbClaimsSummaryViewModel

import runtime.strings.StringDecoder

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

import org.koin.androidx.compose.koinViewModel
import app.ui.bottomnav6.navigateToScreen42
import app.ui.bottomnav6.navigateToScreen76
import app.ui.bottomnav6.navigateToScreen86

@Composable
fun RouteScreen(navController: NavController) {

    val viewModel = koinViewModel<PmbClaimsSummaryViewModel>()
    val viewState = viewModel.viewState

    // Typing the lambda to MonthAction limits ClaimsContent to sending that event type into
    // setEvent.
    val onEvent = { uiEvent: CommuteClaimScreen.MonthAction ->
        viewModel.setEvent(uiEvent)
    }

    ClaimsContent(
        viewState = viewState,
        onEvent = onEvent
    )

    // The key is the result of decoding a fixed argument, so recomposition restarts this collector
    // only if that result changes. Collection stops when RouteScreen leaves composition.
    LaunchedEffect(StringDecoder.decode("Yo5r")) {
        viewModel.effect
            .onEach {
                when (it) {
                    CommuteClaimScreen.ClaimEffect.ClaimDialogEffect.DialogEffectFirst -> navController.navigateToScreen86()
                    CommuteClaimScreen.ClaimEffect.ClaimDialogEffect.DialogEffectSecond -> navController.navigateToScreen76()
                    CommuteClaimScreen.ClaimEffect.ClaimDialogEffect.DialogEffectThird -> navController.navigateToScreen42()
                    is CommuteClaimScreen.ClaimEffect.ClaimDialogEffect.DialogEffectFourth -> navController.popBackStack()
                }
            }
            .collect()
    }
}
