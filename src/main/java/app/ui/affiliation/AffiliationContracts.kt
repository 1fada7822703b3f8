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
    }

    data class AffiliationUiState(
        val isLoading: Boolean = false,
        val currentStep: AdvisorOnboardingStep = AdvisorOnboardingStep.CompletedStep,
        val isExitDialogVisible: Boolean = false,
        val selectedItem: AffiliationChoice = AffiliationChoice.NOTHING_SELECTED,
        val isSubmitEnabled: Boolean = false,
        val agencyName: String = "",
        val isAgencyNameBlank: Boolean = false
    ) : UiState

    sealed class AffiliationEffect : UiEffect {
        sealed class NavigationEffect : AffiliationEffect() {
            object CloseEffect : NavigationEffect()
            object DismissEffect : NavigationEffect()
            object FinishEffect : NavigationEffect()
        }
    }
}
