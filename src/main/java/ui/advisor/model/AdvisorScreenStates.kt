package ui.advisor.model

import app.ui.contract.UiEffect
import app.ui.contract.UiState

/**
 * State and effects of the build-portfolio step (PortfolioViewModel).
 */
object AdvisorScreenStates {
    /**
     * isExitDialogShown controls the exit prompt shown alongside the section content.
     */
    data class AdvisorSectionViewState(
        val isLoading: Boolean,
        val advisorSectionDividerData: AdvisorSection,
        val isExitDialogShown: Boolean,
    ) : UiState

    /**
     * Decline and Dismiss are separate outcomes.
     */
    sealed class AdvisorAction : UiEffect {
        sealed class Confirmation : AdvisorAction() {
            data object Accept : Confirmation()
            data object Decline : Confirmation()
            data object Dismiss : Confirmation()
        }
    }
}
