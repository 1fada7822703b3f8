/*
 * Renders the finish-advisor screen for a preview. It feeds the screen a fixed sample state and an
 * event handler that drops every event, so the screen shows only what the state holds.
 */
package app.client.mobile.ui.screens.investment.advisor.onboarding.content

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.investments.content.AdvisorEnrollmentContent as FinishAdvisorScreen
import app.investments.content.AdvisorEnrollmentContract.NavState as FinishAdvisorState
import app.investments.content.AdvisorEnrollmentContract.NavViewEvent as FinishAdvisorEvent

/**
 * Preview wrapper that renders the finish screen from a given state with an event handler that
 * ignores every event.
 */
internal class FinishAdvisorPreviewClosure(
    private val sampleState: MutableState<FinishAdvisorState>
) : @Composable () -> Unit {

    /**
     * Every event the screen sends ends in the empty handler below.
     */
    @Composable
    override fun invoke() {
        // The remembered no-op lambda keeps the same handler instance across recompositions.
        FinishAdvisorScreen(sampleState, remember {
            { _: FinishAdvisorEvent ->
                // Do nothing for sample
            }
        })
    }
}
