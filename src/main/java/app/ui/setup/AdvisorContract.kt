/*
 * Holds the state and navigation effects used by AccountSetUpViewModel, nested in one holder
 * class.
 */
package app.ui.setup

import app.ui.contract.UiEffect
import app.ui.contract.UiState
import ui.advisor.model.AdvisorSection

class AdvisorContract {
    data class AdvisorState(
        val isLoading: Boolean ,
        val advisorSectionDividerData: AdvisorSection,
        val isExitDialogShown: Boolean,
    ) : UiState

    /**
     * Both levels are sealed, so a when over Navigation can exhaustively cover its three objects.
     */
    sealed class Effect : UiEffect {
        sealed class Navigation : Effect() {
            data object NavigateToLogin : Navigation()
            data object ShowExitDialog : Navigation()
            data object NavigateBack : Navigation()
        }
    }
}
