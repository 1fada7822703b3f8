package ui.enrollment.paperless

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

/** The two statements whose delivery the member chooses on the paperless step. */
enum class StatementType { HsaStatement, TaxStatement }

/** The enrolment's paperless step (PaperlessSelectionViewModel): the choices, the save's outcome and the screen's events. */
object PaperlessContent {

    /** Whether the statement is delivered electronically (present) or on paper (absent). */
    sealed class HsaStatementState {
        data object HsaStatementPresent : HsaStatementState()
        data object HsaStatementAbsent : HsaStatementState()
    }

    sealed class TaxStatementState {
        data object TaxStatementPresent : TaxStatementState()
        data object TaxStatementAbsent : TaxStatementState()
    }

    data class PaperlessState(
        val isLoading: Boolean,
        /** The cancel-setup dialog is up. */
        val showCancelSetupDialog: Boolean,
        val emailAddress: String,
        val isSubmitSuccess: Boolean,
        /** The electronic delivery terms are shown. */
        val showElectronicDeliveryTerms: Boolean,
        val hsaStatement: HsaStatementState?,
        val taxStatement: TaxStatementState?,
        val showHsaStatementError: Boolean,
        val showTaxStatementError: Boolean,
        val showUnableToSavePaperlessSelectionFirstAttempt: Boolean,
        val showUnableToSavePaperlessSelectionSecondAttempt: Boolean,
    ) : UiState

    sealed class PaperlessEvent : UiEvent {
        data object RetryEvent : PaperlessEvent()
        data object SubmitEvent : PaperlessEvent()
        data object CloseEvent : PaperlessEvent()
        data object AcceptEvent : PaperlessEvent()
        data object DeclineEvent : PaperlessEvent()
        data object ContinueEvent : PaperlessEvent()
        data object ConfirmEvent : PaperlessEvent()
        data object OpenEvent : PaperlessEvent()
        data object DismissEvent : PaperlessEvent()
        data object BackEvent : PaperlessEvent()
        data object CancelEvent : PaperlessEvent()
    }

    /** Where the step leaves to once the enrolment is finished (first) or given up (second). */
    sealed class SaveSelectionResult : UiEffect {
        sealed class SaveFailure : SaveSelectionResult() {
            data object FirstAttemptFailure : SaveFailure()
            data object SecondAttemptFailure : SaveFailure()
        }
    }
}
