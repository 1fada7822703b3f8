package app.ui.claims.details

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState
import com.fenrolor.mobile.features.result.commuter.model.DeductionClaimInfo

/**
 * State, events and effects of a pay-me-back month's claims screen.
 */
object ReimbursementModels {

    /** One claim of the month, as the claims list shows it. */
    data class ClaimItem(
        val claimDateTitle: String,
        val amountPaid: Double,
        val amountRequested: Double,
        val status: String,
        val type: String,
        val provider: String,
        val planType: String,
        val transactionId: String,
        val claimInstructionId: Long,
    )

    /**
     * selectedMonth is null until a month is chosen. claims holds only that month's rows. The
     * dialog and error flags are separate Booleans, so more than one can be true at once.
     */
    data class ClaimsScreenState(
        val isLoading: Boolean = false,
        val isServiceError: Boolean = false,
        val showReceiptSuccessfullySubmittedDialog: Boolean = false,
        val isReceiptAttached: Boolean = false,
        val planType: String = "",
        val selectedMonth: DeductionClaimInfo? = null,
        val claims: List<ClaimItem> = emptyList(),
    ) : UiState

    sealed interface ClaimsEvent : UiEvent {
        data class MonthSelected(val monthItem: DeductionClaimInfo) : ClaimsEvent
        /**
         * Carries both identifiers, since a claim is looked up by its instruction id together with
         * its transaction id.
         */
        data class ClaimOpened(val claimInstructionId: Long, val transactionId: String) : ClaimsEvent
        /**
         * Asks for the current month's claims again without changing selectedMonth.
         */
        data object ClaimsReload : ClaimsEvent
        data object ClaimsClose : ClaimsEvent
    }

    /**
     * The screen's effects are all receipt-dialog answers.
     */
    sealed interface ReceiptAction : UiEffect {
        sealed interface ReceiptDialogAction : ReceiptAction {
            /** Add a claim for the month. */
            data object ReceiptDialogConfirm : ReceiptDialogAction
            /** Open the chosen claim's details. */
            data object ReceiptDialogRetry : ReceiptDialogAction
            /**
             * Closes the dialog with no further action.
             */
            data object ReceiptDialogCancel : ReceiptDialogAction
        }
    }
}
