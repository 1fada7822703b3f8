package ui.documentdetails

import android.graphics.Bitmap
import app.main.AccountTypes.DocumentType
import app.expenses.ui.PaymentRecord
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState
import app.ui.screens.expenses.ExpenseModels.ExpenseItem

/**
 * The document details screen's events, state and navigation, as its view model handles and sets
 * them.
 */
class DocumentDetailsContract {

    sealed class DocumentDetailsEvent : UiEvent {
        data object PreviewImage : DocumentDetailsEvent()
        data class DocumentTypeChanged(val type: DocumentType) : DocumentDetailsEvent()
        data class NotesChanged(val notes: String) : DocumentDetailsEvent()
        data object SaveClicked : DocumentDetailsEvent()
        data class DateChanged(val date: String) : DocumentDetailsEvent()
        data object ToggleEditMode : DocumentDetailsEvent()
        data object ImageLoaded : DocumentDetailsEvent()
        data class PaymentUnlinked(val paymentId: String) : DocumentDetailsEvent()
        data class PaymentLinked(val paymentId: String) : DocumentDetailsEvent()
        data class ClaimLinked(val claimId: String) : DocumentDetailsEvent()
        data class ClaimUnlinked(val claimId: String) : DocumentDetailsEvent()
        data object ConfirmDelete : DocumentDetailsEvent()
        data object DeleteClicked : DocumentDetailsEvent()
        data object DismissError : DocumentDetailsEvent()
        data object CancelDelete : DocumentDetailsEvent()
    }

    /** The editable fields of a document and the ids of its links. */
    data class DocumentDetailsForm(
        val date: String?,
        val note: String?,
        val documentType: DocumentType?,
        val linkedPayments: List<String>,
        val linkedClaims: List<String>
    )

    /**
     * The defaults are the view model's initial state (the screen's preview draws them); the
     * fields in the order of the positional sample in ReceiptFormStateLambda.
     */
    data class DocumentDetailsViewState(
        val hasError: Boolean = false,
        val itemId: Int? = null,
        val note: String? = null,
        val date: String? = null,
        val documentType: DocumentType = DocumentType.RECEIPT,
        val isLoading: Boolean = false,
        val linkedPayments: List<PaymentRecord> = emptyList(),
        val linkedClaims: List<ExpenseItem> = emptyList(),
        val isProcessing: Boolean = false,
        val isPdf: Boolean = false,
        val bitmap: Bitmap? = null,
        val isEditing: Boolean = false,
        val isSaveEnabled: Boolean = false,
        val initialDocumentDetailsState: DocumentDetailsForm =
            DocumentDetailsForm(null, null, DocumentType.RECEIPT, emptyList(), emptyList())
    ) : UiState

    sealed class DocumentDetailsAction : UiEffect {
        sealed class Navigation : DocumentDetailsAction() {
            data object Delete : Navigation()
            data object Refresh : Navigation()
            data object Share : Navigation()
            data object Save : Navigation()
            data object Retry : Navigation()
            data object Close : Navigation()
            data object Dismiss : Navigation()
        }
    }
}
