/*
 * Drives the build-portfolio advisor screen as an MVI view model, where handleEvents turns each of
 * the five handled events into a state change, a one-off effect, or both. Close raises the
 * isExitDialogShown flag, and ExitDismissed and ExitConfirmed clear it. BackPressed only emits a
 * Dismiss effect and ContinueClicked only emits an Accept effect.
 */
package ui.advisor.model

import androidx.lifecycle.SavedStateHandle

import com.app.mobile.shared.result.providers.AnalyticsTracker
import ui.advisor.model.AdvisorScreenStates.AdvisorAction
import ui.advisor.model.AdvisorScreenStates.AdvisorSectionViewState
import app.ui.contract.MviViewModel

class PortfolioViewModel(
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle
) : MviViewModel<AdvisorEvent, AdvisorSectionViewState, AdvisorAction>(
    analytics,
    savedStateHandle
) {
    /**
     * The screen starts not loading, on the BUILD_PORTFOLIO section, with the exit dialog hidden.
     */
    override fun setInitialState(): AdvisorSectionViewState {
        return AdvisorSectionViewState(
            isLoading = false,
            advisorSectionDividerData = AdvisorSection.BUILD_PORTFOLIO,
            isExitDialogShown = false
        )
    }

    override fun handleEvents(event: AdvisorEvent) {
        when (event) {
            AdvisorEvent.BackPressed -> {
                setEffect { AdvisorAction.Confirmation.Dismiss }
            }

            AdvisorEvent.ContinueClicked -> {
                setEffect {
                    AdvisorAction.Confirmation.Accept
                }
            }

            AdvisorEvent.Close -> {
                setState {
                    copy(isExitDialogShown = true)
                }
            }

            // Dismissing the exit prompt emits Decline and hides the confirmation.
            AdvisorEvent.ExitDismissed -> {
                setState {
                    copy(isExitDialogShown = false)
                }
                setEffect {
                    AdvisorAction.Confirmation.Decline
                }
            }

            // Confirming exit only hides the dialog here. Unlike ExitDismissed, it emits no
            // effect.
            AdvisorEvent.ExitConfirmed -> {
                setState {
                    copy(
                        isExitDialogShown = false
                    )
                }
            }
        }
    }
}
