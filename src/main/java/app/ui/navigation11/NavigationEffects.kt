/*
 * Shows the advisor enrollment screen from a Koin-provided view model and maps its effects to
 * calls on the given NavController. UI events go back to the view model through setEvent, and a
 * coroutine bound to this composable collects effects until the composable leaves composition.
 */
package app.ui.navigation11

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController

import app.investments.content.AdvisorEnrollmentContent
import app.investments.content.AdvisorEnrollmentContract
import app.investments.content.AdvisorEnrollmentViewModel
import app.ui.bottomnav.navigateToPlainAU
import app.ui.bottomnav.navigateToPopUpInclusiveB
import app.ui.bottomnav6.navigateToStartSingleTop

import runtime.strings.StringDecoder

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

import org.koin.androidx.compose.koinViewModel

@Composable
fun observeNavigationEffects(navController: NavController) {
    val viewModel = koinViewModel<AdvisorEnrollmentViewModel>()
    val viewState = viewModel.viewState
    // The content lambda passes each UI event to the view model unchanged, so event handling stays
    // there.
    AdvisorEnrollmentContent(viewState, { event -> viewModel.setEvent(event) })

    // Translates the view model's one-shot effects into navigation actions.
    LaunchedEffect(StringDecoder.decode("YoE0M")) {
        viewModel.effect.onEach { effect ->
            when (effect) {
                AdvisorEnrollmentContract.NavEffect.NavEffects.BackPressed -> navController.navigateToStartSingleTop()
                // Pops back to the route, keeping it because inclusive is false, and saves the
                // state of the popped entries; the Boolean result is ignored.
                AdvisorEnrollmentContract.NavEffect.NavEffects.PopToStart -> navController.popBackStack(StringDecoder.decode("YoE0Z"), false, true)
                AdvisorEnrollmentContract.NavEffect.NavEffects.PopToHome -> navController.popBackStack(StringDecoder.decode("YoE00"), false, true)
                AdvisorEnrollmentContract.NavEffect.NavEffects.PopToDetails -> navController.popBackStack(StringDecoder.decode("YoE0Y"), false, true)
                AdvisorEnrollmentContract.NavEffect.NavEffects.PopToSettings -> navController.popBackStack(StringDecoder.decode("YoE0o"), false, true)
                AdvisorEnrollmentContract.NavEffect.NavEffects.PopCurrent -> navController.popBackStack()
                AdvisorEnrollmentContract.NavEffect.NavEffects.NavigateForward -> navController.navigateToPopUpInclusiveB()
                AdvisorEnrollmentContract.NavEffect.NavEffects.NavigateToSearch -> navController.navigateToPlainAU()
            }
        }.collect()
    }
}
