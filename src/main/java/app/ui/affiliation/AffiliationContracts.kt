package app.ui.affiliation

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState
import ui.advisor.model.AdvisorOnboardingStep
import ui.advisor.model.AffiliationChoice

/**
 * The advisor enrolment's government-affiliation step: what its screen sends, the state that
 * [WorkingForGovernmentViewModel] keeps and the navigation it asks for.
 */
object AffiliationContracts {
    sealed class AffiliationEvent : UiEvent {
        object BackClicked : AffiliationEvent()
        data class ItemSelected(val selectedItem: AffiliationChoice) : AffiliationEvent()
        object ContinueClicked : AffiliationEvent()
        object ExitDialogDismissed : AffiliationEvent()
        object ExitDismissed : AffiliationEvent()
        object SubmitClicked : AffiliationEvent()
        object NoClicked : AffiliationEvent()
        object SheetDismissed : AffiliationEvent()
        data class AgencyNameChanged(val input: String) : AffiliationEvent()
        object YesClicked : AffiliationEvent()

        /**
         * ContinueButtonClicked is not a separate event. It returns the same SubmitClicked object,
         * so any branch matching SubmitClicked also handles the screen's continue.
         */
        companion object {
            /** The screen's name for the bottom card's continue, which submits the answer. */
            val ContinueButtonClicked: AffiliationEvent get() = SubmitClicked
        }
    }

    /**
     * The defaults describe an idle screen: nothing selected, submit off, an empty agency name, no
     * dialog, and the step set to CompletedStep.
     */
    data class AffiliationUiState(
        val isLoading: Boolean = false,
        val currentStep: AdvisorOnboardingStep = AdvisorOnboardingStep.CompletedStep,
        val isExitDialogVisible: Boolean = false,
        val selectedItem: AffiliationChoice = AffiliationChoice.NOTHING_SELECTED,
        val isSubmitEnabled: Boolean = false,
        val agencyName: String = "",
        val isAgencyNameBlank: Boolean = false
    ) : UiState {
        // The screen's names for the view model's flags: the explanation sheet (opened by
        // ContinueClicked, closed by SheetDismissed), the exit dialog and the blank-name error.
        val showBottomSheet: Boolean get() = isSubmitEnabled
        /**
         * These names read the stored flags, so copy() must set the stored field to change what
         * the screen shows.
         */
        val isExitDialogShown: Boolean get() = isExitDialogVisible
        val showAgencyNameError: Boolean get() = isAgencyNameBlank
    }

    sealed class AffiliationEffect : UiEffect {
        sealed class NavigationEffect : AffiliationEffect() {
            object CloseEffect : NavigationEffect()
            object DismissEffect : NavigationEffect()
            object FinishEffect : NavigationEffect()
        }
    }
}

/** The affiliation preview's name for [AffiliationContracts.AffiliationUiState]: its fields in the state's order. */
object BottomNavContract {
    /**
     * The arguments are passed by position. chooseAffiliationEnabled sets isExitDialogVisible,
     * pickAgencyEnabled sets isSubmitEnabled and nextEnabled sets isAgencyNameBlank. Reordering
     * the state's fields changes which flag each argument sets, with no compile error.
     */
    fun AgencyScreenState(
        screenLoading: Boolean,
        onboardingStep: AdvisorOnboardingStep,
        chooseAffiliationEnabled: Boolean,
        agencyChoice: AffiliationChoice,
        pickAgencyEnabled: Boolean,
        agencyInput: String,
        nextEnabled: Boolean,
    ) = AffiliationContracts.AffiliationUiState(
        screenLoading, onboardingStep, chooseAffiliationEnabled, agencyChoice, pickAgencyEnabled, agencyInput, nextEnabled
    )
}
