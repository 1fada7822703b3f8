package app.investments.viewmodel

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState
import ui.advisor.model.AdvisorOnboardingStep
import ui.advisor.model.InvestmentAction

/**
 * The advisor enrolment's market-reaction step ("if your investments were to decrease
 * considerably"): what its question screen sends, the state [InvestmentsViewModel] keeps and the
 * navigation it asks for.
 */
object InvestmentViewContract {
    /**
     * These are the events the question screen sends. The aliases on the state below map them to
     * what the screen shows.
     */
    sealed class PageEvent : UiEvent {
        data object RefreshEvent : PageEvent()
        data object BackEvent : PageEvent()
        data object ReloadEvent : PageEvent()
        data object ExitEvent : PageEvent()
        data object SaveEvent : PageEvent()
        data object CloseEvent : PageEvent()
        data object ShareEvent : PageEvent()
        data class ItemSelectedEvent(val selectedItem: InvestmentAction) : PageEvent()
    }

    /**
     * isDone backs showBottomSheet, and isFinishButtonEnabled backs isExitDialogShown. Setting
     * either field opens that sheet or dialog, so the field and its alias must change together.
     */
    data class InvestmentViewState(
        val isSaving: Boolean,
        val advisorPage: AdvisorOnboardingStep,
        val selectedItem: InvestmentAction,
        val isDone: Boolean,
        val isFinishButtonEnabled: Boolean,
    ) : UiState {
        /** The screen's name for a running save: the loading dialog shows. */
        val isLoading: Boolean get() = isSaving

        /** The screen's name for the "why we ask" explanation being open (RefreshEvent). */
        val showBottomSheet: Boolean get() = isDone

        /** The screen's name for the exit question being open (SaveEvent, the top bar's close). */
        val isExitDialogShown: Boolean get() = isFinishButtonEnabled
    }

    /**
     * These are the navigation outcomes the host acts on after the exit question.
     */
    sealed class InvestmentViewChoice : UiEffect {
        sealed class Navigation : InvestmentViewChoice() {
            data object StayOnPage : Navigation()
            data object ConfirmExit : Navigation()
            data object CancelExit : Navigation()
        }
    }
}
