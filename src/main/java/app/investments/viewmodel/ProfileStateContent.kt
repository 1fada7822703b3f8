/*
 * Builds a fixed starting ProfileState and hands it, together with a no-op event callback, to
 * ProcessingOrContent, so that screen is drawn from hard-coded values.
 */
package app.investments.viewmodel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.ui.contract.UiEvent
import ui.advisor.model.AdvisorOnboardingStep as ExperienceLevel
import ui.advisor.model.InvestmentAction as InvestmentGoal
import app.investments.viewmodel.InvestmentViewContract.InvestmentViewState as ProfileState
import app.investments.viewmodel.ProcessingOrContent as Screen

// Renders the screen content with an initial state and an event handler that ignores all events.
internal object ProfileStateContent {

    /**
     * Kept as one field so the same lambda instance is passed on every recomposition.
     */
    private val onEvent: (UiEvent) -> Unit = {}

    @Composable
    internal operator fun invoke() {
        // remember keeps this MutableState across recompositions; without it, the state would be
        // rebuilt with these starting values each time.
        val state = remember {
            mutableStateOf(
                ProfileState(
                    false,
                    ExperienceLevel.BEGINNER,
                    InvestmentGoal.NOTHING_SELECTED,
                    false,
                    false
                )
            )
        }
        Screen(
            state = state, onEvent = onEvent
        )
    }
}
