/*
 * Drives a screen that asks whether the user works for a government agency and, if so, which one.
 * Events arrive through handleEvents and become state copies or one-shot navigation effects via
 * the MviViewModel base. Choosing an answer and submitting both build a GovernmentEmployment from
 * the view state and pass it to the repository inside viewModelScope. The repository therefore
 * sees each choice before the final save that closes the screen.
 */
package app.ui.affiliation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import app.investment.InvestmentRepository
import app.ui.contract.MviViewModel

import com.example.app.data.result.invest.GovernmentEmployment
import com.app.mobile.shared.result.providers.AnalyticsTracker

import runtime.strings.StringDecoder

import kotlinx.coroutines.launch

import ui.advisor.model.AdvisorOnboardingStep
import ui.advisor.model.AffiliationChoice

import app.ui.affiliation.AffiliationContracts.AffiliationEffect
import app.ui.affiliation.AffiliationContracts.AffiliationEvent
import app.ui.affiliation.AffiliationContracts.AffiliationUiState

class WorkingForGovernmentViewModel(
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
    val investmentsUseCase: InvestmentRepository
) :
    MviViewModel<AffiliationEvent, AffiliationUiState, AffiliationEffect>(
        analytics,
        savedStateHandle
    ) {

    init {
        // Runs once per instance, before any event is handled.
        analytics.startCustomAction(StringDecoder.decode("YMF1"), true)
    }

    /**
     * The starting state has nothing chosen, no dialog and submit off, and the name is not flagged
     * blank, so no error shows until the user types or presses yes.
     */
    override fun setInitialState(): AffiliationUiState {
        return AffiliationUiState(
            isLoading = false,
            currentStep = AdvisorOnboardingStep.CompletedStep,
            isExitDialogVisible = false,
            selectedItem = AffiliationChoice.NOTHING_SELECTED,
            isSubmitEnabled = false,
            agencyName = StringDecoder.decode("YMFG"),
            isAgencyNameBlank = false
        )
    }

    override fun handleEvents(event: AffiliationEvent) {
        when (event) {
            AffiliationEvent.BackClicked -> {
                setEffect {
                    AffiliationEffect.NavigationEffect.FinishEffect
                }
            }

            is AffiliationEvent.ItemSelected -> {
                onItemSelected(event.selectedItem)
            }

            // Continue only enables submit; nothing is saved until a separate SubmitClicked
            // arrives.
            AffiliationEvent.ContinueClicked -> {
                setState { copy(isSubmitEnabled = true) }
            }

            AffiliationEvent.ExitDialogDismissed -> {
                setState { copy(isExitDialogVisible = false) }
            }

            AffiliationEvent.ExitDismissed -> {
                setEffect { AffiliationEffect.NavigationEffect.DismissEffect }
            }

            AffiliationEvent.SubmitClicked -> {
                submitWorkingForGovernment()
            }

            AffiliationEvent.NoClicked -> {
                setState { copy(isExitDialogVisible = true) }
            }

            AffiliationEvent.SheetDismissed -> {
                setState { copy(isSubmitEnabled = false) }
            }

            is AffiliationEvent.AgencyNameChanged -> {
                // The blank flag is recomputed on each keystroke, so input of only spaces, such as
                // "  ", counts as blank.
                setState {
                    copy(
                        agencyName = event.input,
                        isAgencyNameBlank = event.input.isBlank()
                    )
                }
            }

            AffiliationEvent.YesClicked -> {
                // Reads the name from the current view state rather than from the event, so
                // pressing yes before typing anything raises the blank flag.
                setState {
                    copy(
                        isAgencyNameBlank = viewState.value.agencyName.isBlank()
                    )
                }
            }
        }
    }

    fun submitWorkingForGovernment() {
        viewModelScope.launch {
            // The yes flag is true only for AffiliationChoice.YES, so NOTHING_SELECTED saves as
            // false. The name is trimmed, so " Dept " is stored as "Dept".
            val interestedAffiliation = GovernmentEmployment(
                viewState.value.selectedItem == AffiliationChoice.YES,
                viewState.value.agencyName.trim()
            )
            investmentsUseCase.saveWorkingForGovernmentInfo(interestedAffiliation)
            // The next step is asked for only after the save returns. If it throws, no navigation
            // effect is sent.
            setEffect { AffiliationEffect.NavigationEffect.CloseEffect }
        }
    }

    fun onItemSelected(selectedItem: AffiliationChoice) {
        viewModelScope.launch {
            // Saves the choice straight away with the untrimmed name. The setState below does not
            // wait for this coroutine.
            val interestedAffiliation = GovernmentEmployment(
                selectedItem == AffiliationChoice.YES,
                viewState.value.agencyName
            )
            investmentsUseCase.saveWorkingForGovernmentInfo(interestedAffiliation)
        }
        setState {
            copy(
                selectedItem = selectedItem,
                agencyName = if (selectedItem == AffiliationChoice.NO) {
                    StringDecoder.decode("YMFI")
                } else {
                    viewState.value.agencyName
                }
            )
        }
    }
}
