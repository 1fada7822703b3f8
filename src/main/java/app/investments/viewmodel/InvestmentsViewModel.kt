/*
 * Runs one onboarding screen in MVI style: handleEvents turns each PageEvent into either a
 * setState copy of the current state or a one-shot setEffect navigation choice. The state begins
 * from setInitialState, and every change goes through copy, so fields an event does not name keep
 * their values. Only item selection reaches the repository. Analytics custom actions start on
 * construction and on refresh.
 */
package app.investments.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.investment.InvestmentRepository
import com.app.mobile.shared.result.providers.AnalyticsTracker
import app.ui.contract.MviViewModel
import ui.advisor.model.AdvisorOnboardingStep
import ui.advisor.model.InvestmentAction
import kotlinx.coroutines.launch
import runtime.strings.StringDecoder

class InvestmentsViewModel(
    private val investmentsUseCase: InvestmentRepository,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle
) : MviViewModel<
        InvestmentViewContract.PageEvent,
        InvestmentViewContract.InvestmentViewState,
        InvestmentViewContract.InvestmentViewChoice
        >(analytics, savedStateHandle) {

    // The save runs in viewModelScope and is not awaited, so selectedItem updates at once even if
    // the save is still running or fails; the coroutine is cancelled when the view model is
    // cleared.
    private fun onItemSelected(item: InvestmentAction) {
        viewModelScope.launch {
            investmentsUseCase.saveMarketReactionChoice(item.value)
        }
        setState { copy(selectedItem = item) }
    }

    init {
        analytics.startCustomAction(
            StringDecoder.decode("YMZW"),
            true
        )
    }

    override fun handleEvents(event: InvestmentViewContract.PageEvent) {
        when (event) {
            // Refresh starts a second custom action and sets isDone, and ReloadEvent clears it
            // again, so these two events toggle the same flag.
            InvestmentViewContract.PageEvent.RefreshEvent -> {
                analytics.startCustomAction(
                    StringDecoder.decode("YMZX"),
                    true
                )
                setState { copy(isDone = true) }
            }

            // Back, Exit and Share only emit navigation effects and leave the state unchanged.
            InvestmentViewContract.PageEvent.BackEvent -> setEffect { InvestmentViewContract.InvestmentViewChoice.Navigation.StayOnPage }
            InvestmentViewContract.PageEvent.ReloadEvent -> setState { copy(isDone = false) }
            InvestmentViewContract.PageEvent.ExitEvent -> setEffect {
                InvestmentViewContract.InvestmentViewChoice.Navigation.ConfirmExit
            }
            // Save and Close set isFinishButtonEnabled to true and false; a repeated event leaves
            // the value as it is.
            InvestmentViewContract.PageEvent.SaveEvent -> setState { copy(isFinishButtonEnabled = true) }
            InvestmentViewContract.PageEvent.CloseEvent -> setState { copy(isFinishButtonEnabled = false) }
            InvestmentViewContract.PageEvent.ShareEvent -> setEffect {
                InvestmentViewContract.InvestmentViewChoice.Navigation.CancelExit
            }

            is InvestmentViewContract.PageEvent.ItemSelectedEvent -> {
                onItemSelected(event.selectedItem)
            }
        }
    }

    // This is the base state that every copy in handleEvents builds on; no event here changes
    // isSaving or advisorPage.
    override fun setInitialState(): InvestmentViewContract.InvestmentViewState =
        InvestmentViewContract.InvestmentViewState(
            isSaving = false,
            advisorPage = AdvisorOnboardingStep.WelcomeStep,
            selectedItem = InvestmentAction.NOTHING_SELECTED,
            isDone = false,
            isFinishButtonEnabled = false
        )
}
