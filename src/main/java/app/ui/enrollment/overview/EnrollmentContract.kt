package app.ui.enrollment.overview

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

/**
 * Groups the state, event and effect types that BaseViewModel is parameterised with for this
 * screen.
 */
class EnrollmentContract {
    /**
     * Represents the UI state of the Enrollment step.
     *
     * @param isLoading Loading indicator flag.
     * @param isAdvisorFlow Whether the flow is run by an advisor.
     * @param enrollmentTitle Title of the active enrollment.
     * @param firstName First name of the member being enrolled.
     * @param isExitDialogShown Whether the exit confirmation dialog is shown.
     */
    data class EnrollmentState(
        val isLoading: Boolean,
        val isAdvisorFlow: Boolean,
        val enrollmentTitle: String,
        val firstName: String,
        val isExitDialogShown: Boolean
    ) : UiState

    /**
     * Represents user actions captured in the Enrollment step.
     */
    sealed class EnrollmentEvent : UiEvent {
        /**
         * Events carry no data, so each can be a singleton compared by identity.
         */
        data object ContinueClicked : EnrollmentEvent()
        data object BackClicked : EnrollmentEvent()
        data object ExitRequested : EnrollmentEvent()
        data object DismissExitDialog : EnrollmentEvent()
        data object HelpClicked : EnrollmentEvent()
    }

    /**
     * Represents side-effect actions (e.g. navigation).
     */
    sealed class EnrollmentEffect : UiEffect {
        /**
         * All effects sit under NavigationEffect, so a collector can handle them with one branch
         * per destination.
         */
        sealed class NavigationEffect : EnrollmentEffect() {
            data object OpenHelp : NavigationEffect()
            data object NavigateBack : NavigationEffect()
            data object NavigateNext : NavigationEffect()
        }
    }

    /**
     * Each pair in subItems holds two strings per row under the title, with footer shown after
     * them.
     */
    data class InfoSection(
        val title: String,
        val footer: String,
        val subItems: List<Pair<String, String>>
    )
}
