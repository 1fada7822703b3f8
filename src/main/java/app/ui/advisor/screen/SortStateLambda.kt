/*
 * Shows AdvisorRoute with a fixed, remembered state and an event handler that drops every event,
 * so the route renders in one static setup.
 */
package app.ui.advisor.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

import ui.advisor.model.AdvisorOnboardingStep
import ui.advisor.model.PortfolioBasis
import app.ui.contract.UiEvent
import app.ui.advisor.screen.AdvisorModels.State as AgeCheckState

internal object SortStateLambda {
    val content: @Composable () -> Unit = {
        val state: State<AgeCheckState> =
            remember {
                mutableStateOf(
                    AgeCheckState(
                        isLoading = false,
                        age = 10,
                        ageStep = AdvisorOnboardingStep.AgeStep(10),
                        selectedStrategy = PortfolioBasis.BY_AGE,
                        isStarted = false,
                        isBottomSheetHidden = false,
                    )
                )
            }
        // Events are ignored here
        AdvisorRoute(state, { _: UiEvent -> })
    }
}
