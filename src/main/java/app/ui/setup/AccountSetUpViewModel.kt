/*
 * Runs the finish-set-up-account advisor screen. On creation it starts a custom analytics action,
 * then maps AdvisorEvent inputs to navigation effects or to changes of the exit dialog flag,
 * without loading any data.
 */
package app.ui.setup

import androidx.lifecycle.SavedStateHandle
import com.app.mobile.shared.result.providers.AnalyticsTracker
import app.ui.contract.MviViewModel
import ui.advisor.model.AdvisorEvent
import ui.advisor.model.AdvisorSection
import runtime.strings.StringDecoder

class AccountSetUpViewModel(
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
) : MviViewModel<
        AdvisorEvent, AdvisorContract.AdvisorState, AdvisorContract.Effect
    >(analytics = analytics, savedStateHandle = savedStateHandle) {
    init {
        analytics.startCustomAction(StringDecoder.decode("YNdo"), true)
    }
    // isLoading starts false and no event handler here changes it.
    override fun setInitialState(): AdvisorContract.AdvisorState =
        AdvisorContract.AdvisorState(
            isLoading = false,
            advisorSectionDividerData = AdvisorSection.FINISH_SET_UP_ACCOUNT,
            isExitDialogShown = false,
        )


    override fun handleEvents(event: AdvisorEvent) {
        when (event) {
            AdvisorEvent.BackPressed -> setEffect { AdvisorContract.Effect.Navigation.NavigateBack }
            AdvisorEvent.ContinueClicked -> setEffect { AdvisorContract.Effect.Navigation.NavigateToLogin }
            AdvisorEvent.Close -> setState { copy(isExitDialogShown = true) }
            // ExitDismissed emits ShowExitDialog without touching isExitDialogShown, so the flag
            // raised by Close stays true until ExitConfirmed clears it.
            AdvisorEvent.ExitDismissed -> {
                setEffect { AdvisorContract.Effect.Navigation.ShowExitDialog }
            }

            AdvisorEvent.ExitConfirmed -> {
                setState { copy(isExitDialogShown = false) }
            }

        }
    }
}
