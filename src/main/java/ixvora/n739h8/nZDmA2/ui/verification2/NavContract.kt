package ixvora.n739h8.nZDmA2.ui.verification2

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

/**
 * The identity check's security questions (KBA), written from its view model (VerificationViewModel beside it):
 * the questions and the member's choices, the member's taps, and where the view model sends the member.
 */
class NavContract {
    enum class QuestionType { SINGLE_CHOICE, MULTIPLE_CHOICE }

    /**
     * choiceId and text return id and displayText, so a copy with a new id or text changes both
     * names at once.
     */
    data class ChoiceState(val id: Long, val displayText: String) {
        /** The questions screen's names for the choice's id and text. */
        val choiceId: Long get() = id
        val text: String get() = displayText
    }

    /**
     * selectedChoices is a list of Longs, the same type as the choice ids, and may hold more than
     * one entry.
     */
    data class QuestionState(
        val questionId: Long,
        val type: QuestionType,
        val questionText: String,
        val helpText: String,
        val choices: List<ChoiceState>,
        val selectedChoices: List<Long>,
    ) {
        /** The questions screen's name for the question's text. */
        val text: String get() = questionText
    }

    /**
     * currentQuestionIndex points into questions. The state's own selectedChoices is kept apart
     * from the one on each question. isKbaFromFTL is false unless a caller sets it.
     */
    data class ViewState(
        val isLoading: Boolean,
        val showCancelDialog: Boolean,
        val questions: List<QuestionState>,
        val currentQuestionIndex: Int,
        val selectedChoices: List<Long>,
        val canSubmit: Boolean,
        val hasError: Boolean,
        val isKbaFromFTL: Boolean = false,
    ) : UiState {
        /** The questions screen's names: Next is enabled once the question is answered; the cancel prompt. */
        val isNextButtonEnabled: Boolean get() = canSubmit
        /**
         * Both getters only mirror their fields and keep no value of their own.
         */
        val showCancelVerificationDialog: Boolean get() = showCancelDialog
    }

    /**
     * ChoiceSelected is the only event that carries data: the tapped choice's id.
     */
    sealed class Event : UiEvent {
        data class ChoiceSelected(val id: Long) : Event()
        data object NextClicked : Event()
        data object PreviousClicked : Event()
        data object CancelClicked : Event()
        data object BackClicked : Event()
        data object CancelDialogDismissed : Event()
        data object CancelDialogConfirmed : Event()
    }

    /**
     * Only RouteAction names a destination, as a route string. The other actions are fixed
     * targets.
     */
    sealed class Effect : UiEffect {
        sealed class NavAction : Effect() {
            data class RouteAction(val route: String) : NavAction()
            data object ExitAction : NavAction()
            data object HomeAction : NavAction()
            data object ProfileAction : NavAction()
            data object SettingsAction : NavAction()
        }
    }
}
