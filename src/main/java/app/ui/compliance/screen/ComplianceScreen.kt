/*
 * Renders ProfileScreen from a Koin-provided AccountIndividualViewModel and turns its effects into
 * navigation. User actions go to the view model through setEvent. Effects are collected in a
 * LaunchedEffect, and each one pops the back stack, opens the URL it carries, or calls
 * navigateAndPopUpScreen3.
 */
package app.ui.compliance.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import app.ui.bottomnav6.AppNavGraph
import app.ui.common.openUrl
import ui.dependents.AccountIndividualViewModel
import ui.dependents.DependentsUiModels
import app.ui.dependents.ProfileScreen
import runtime.strings.StringDecoder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel

@Composable
fun ComplianceScreen(controller: NavController) {
    val viewModel = koinViewModel<AccountIndividualViewModel>()
    val viewState = viewModel.viewState

    // The callback is remembered per view model, so recompositions reuse one lambda instance.
    ProfileScreen(
        uiState = viewState,
        onActionKey = remember(viewModel) {
            { event: DependentsUiModels.DependentsAction -> viewModel.setEvent(event) }
        }
    )
    // The fixed key keeps one collection running while the screen stays in composition, and
    // leaving composition cancels it.
    LaunchedEffect(key1 = StringDecoder.decode("YoJo")) {
        viewModel.effect.onEach { state ->
            when (state) {
                // This effect only leaves the screen and opens no link.
                DependentsUiModels.DependentsNavigationEvent.ExternalLinkEvent.OpenDependentsHelp -> {
                    controller.popBackStack()
                }

                is DependentsUiModels.DependentsNavigationEvent.ExternalLinkEvent.OpenHipaaUrl ->
                    openUrl(controller.context, state.hipaaUrl)

                DependentsUiModels.DependentsNavigationEvent.ExternalLinkEvent.OpenHipaaInfo -> {
                    AppNavGraph.navigateAndPopUpScreen3(controller)
                }

                is DependentsUiModels.DependentsNavigationEvent.ExternalLinkEvent.OpenQualifiedDependentsUrl ->
                    openUrl(controller.context, state.qualifiedDependentsUrl)
            }
        }.collect()
    }
}
