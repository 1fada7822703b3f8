/*
 * Builds one fee item from the section divider data held in the state and shows it through
 * StepContent, ignoring every event.
 */
package app.onboarding.investorprofile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import ui.advisor.model.AdvisorScreenStates
import runtime.strings.StringDecoder

internal class SectionContentLambda(
    private val sampleState: MutableState<AdvisorScreenStates.AdvisorSectionViewState>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Reading sampleState.value during composition subscribes this call to that state, so a
        // new value recomposes it.
        val feeItem = advisorFeeItem(
            section = sampleState.value.advisorSectionDividerData,
            advisorFeesDetails = StringDecoder.decode("YNh8"),
        )
        StepContent(item = feeItem, onEvent = {})
    }
}
