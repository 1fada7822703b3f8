/*
 * UI contract types for a claim reimbursement detail screen. Document handling actions are UiEvent
 * values, while the submit confirmations are UiEffect values. ClaimDetailsUiState is the screen's
 * full state and may hold a ClaimDetails. ClaimDetails keeps two independent groups of fields: one
 * filled through the primary constructor, and one filled through the secondary constructor that
 * the preview sample uses.
 */
package app.ui.claim.detail

import android.net.Uri
import app.expenses.ui.PaymentRecord
import app.main.AccountTypes
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

/**
 * Only groups the nested types; it has no state or members of its own.
 */
class ReimbursementUiModels {
    /**
     * Sealed, so a when over these actions can be exhaustive. Nearly all are payload-free data
     * objects; only CameraAccessChanged and DocumentSelected carry values.
     */
    sealed class DocumentAction: UiEvent {
        data object OpenDocumentSheet : DocumentAction()
        data object DismissDocumentSheet : DocumentAction()
        data object ShowCameraLauncher : DocumentAction()
        data object ShowFilePicker : DocumentAction()
        data object DismissBottomSheet : DocumentAction()
        data object ShowDeleteDialog : DocumentAction()
        data object ConfirmDocumentRemoval : DocumentAction()
        data object ShowUploadProgress : DocumentAction()
        data object ShowDocumentError : DocumentAction()

        data object ShowCameraRationale: DocumentAction()

        data object ShowDocumentPreview: DocumentAction()
        data object PickFromGallery: DocumentAction()

        data class CameraAccessChanged(val isAllowed: Boolean): DocumentAction()

        data object CaptureFromCamera: DocumentAction()
        data object RotateDocument: DocumentAction()
        data object RetryUpload : DocumentAction()
        data object ConfirmDocumentUpload : DocumentAction()
        data object ClearSelectedDocument : DocumentAction()
        /**
         * Carries the same pair of values that ClaimDetailsUiState holds as documentUri and
         * fileType.
         */
        data class DocumentSelected(val uri: Uri, val fileType: String) : DocumentAction()
    }

    /**
     * Unlike DocumentAction, this is a UiEffect. SubmitEvent is its only subtype and is itself
     * sealed, so submit handling can match its four objects exhaustively.
     */
    sealed class ClaimEvent: UiEffect{
        sealed class SubmitEvent: ClaimEvent() {
            data object ConfirmSubmit: SubmitEvent()
            data object DismissSubmitDialog: SubmitEvent()
            data object CancelSubmit: SubmitEvent()
            data object RetrySubmit: SubmitEvent()
        }
    }

    /**
     * No field has a default, so every construction must supply all eighteen values.
     * isCameraLauncher is a nullable Boolean and so can be null, true or false.
     */
    data class ClaimDetailsUiState(
        val isLoading: Boolean,
        val isUpdateError: Boolean,
        val isServiceError: Boolean,
        val claimDetails: ClaimDetails?,
        val isCertificationAndAuthorizationExpended: Boolean,
        val isReimburseAllowed: Boolean,
        val isSendReimbursementRequestEnabled: Boolean,
        val showSubmitClaimWithoutReceiptDialog: Boolean,
        val isDocumentBottomSheetOpen: Boolean,
        val isCameraAvailable: Boolean,
        val cameraPermissionState: AccountTypes.PermissionState,
        val checkForCameraPermission: Boolean,
        val showCameraPermissionRequiredDialog: Boolean,
        val showCameraNotFoundDialog: Boolean,
        val isCameraLauncher: Boolean?,
        val documentUri: Uri?,
        val fileType: String?,
        val isImage: Boolean
    ): UiState

    /**
     * Both constructors take fifteen arguments. They differ in type at the eleventh argument
     * (String versus List), so a positional call resolves to exactly one of them. The secondary
     * constructor sets every mapped field to an empty string, 0.0 or an empty list. For example, a
     * sample built with claimNumber "A" has claimsDate "" and amountPaid 0.0. Equality, as a data
     * class, compares all thirty fields.
     */
    data class ClaimDetails(
        val claimsDate: String,
        val provider: String,
        val claimsAmount: Double,
        val claimFormId: String,
        val claimInstructionId: String,
        val imageReferenceNumber: String,
        val claimsReference: String,
        val expenseType: String,
        val claimStatus: String,
        val claimType: String,
        val benefitMonth: String,
        val amountPaid: Double,
        val claimDateCreated: String,
        val claimDateProcessed: String,
        val linkedPayments: List<PaymentRecord>,
        // The claim as the details preview's sample gives it.
        val claimNumber: String = "",
        val title: String = "",
        val amount: Double = 0.0,
        val date: String = "",
        val category: String = "",
        val vendor: String = "",
        val description: String = "",
        val referenceNumber: String = "",
        val currency: String = "",
        val status: String = "",
        val payments: List<PaymentRecord> = emptyList(),
        val approverRole: String = "",
        val department: String = "",
        val budget: Double = 0.0,
        val notes: String = "",
    ) {
        /** The preview's sample claim: its own fields, the mapped ones empty. */
        constructor(
            claimNumber: String, title: String, amount: Double, date: String, category: String,
            vendor: String, description: String, referenceNumber: String, currency: String,
            status: String, payments: List<PaymentRecord>, approverRole: String, department: String,
            budget: Double, notes: String,
        ) : this(
            "", "", 0.0, "", "", "", "", "", "", "", "", 0.0, "", "", emptyList(),
            claimNumber, title, amount, date, category, vendor, description, referenceNumber,
            currency, status, payments, approverRole, department, budget, notes,
        )
    }
}
