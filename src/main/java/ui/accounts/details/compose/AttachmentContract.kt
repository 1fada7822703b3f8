package ui.accounts.details.compose

import app.main.AccountTypes.PermissionState
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState
import app.ui.screens.expenses.ExpenseModels
import com.example.claims.documents.result.model.AttachmentItem
import com.fenrolor.mobile.data.model.transactions.TransactionDetails

/**
 * The transaction details screen's contract: the payment, the expenses and documents linked
 * to it and the attach-documents camera flow. Event and effect names are those the screen and its
 * host (ui/navigation/FeatureNavEffects.kt) use; AttachmentViewModel says what each does.
 */
class AttachmentContract {

    data class AttachmentState(
        val transactionDetails: TransactionDetails? = null,
        val isInViewMode: Boolean = false,
        val isLoading: Boolean = false,
        val isServiceUnavailable: Boolean = false,
        val showServiceError: Boolean = false,
        val isLinkedExpensesLoading: Boolean = false,
        val linkedClaims: List<ExpenseModels.ExpenseItem> = emptyList(),
        val linkedDocuments: List<AttachmentItem> = emptyList(),
        val isBottomSheetOpen: Boolean = false,
        val isCameraAvailable: Boolean = false,
        val cameraPermissionState: PermissionState = PermissionState.PERMISSION_NONE,
        val checkForCameraPermission: Boolean = false,
        val showCameraPermissionRequiredDialog: Boolean = false,
        val showCameraNotFoundDialog: Boolean = false,
    ) : UiState

    sealed class AttachmentEvent : UiEvent {
        data object DismissDialog : AttachmentEvent()
        data object SaveAttachment : AttachmentEvent()
        data class RemoveClaim(val expenseId: String) : AttachmentEvent()
        data class LinkClaim(val expenseId: String) : AttachmentEvent()
        data object BackPressed : AttachmentEvent()
        data class OpenDocument(val document: AttachmentItem) : AttachmentEvent()
        data object DeleteAttachment : AttachmentEvent()
        data object ShareAttachment : AttachmentEvent()
        data object RetryUpload : AttachmentEvent()
        data object RefreshAttachments : AttachmentEvent()
        data object ClearNotes : AttachmentEvent()
        data class ToggleAllowed(val isAllowed: Boolean) : AttachmentEvent()
        data object SubmitAttachments : AttachmentEvent()
        data object PickFile : AttachmentEvent()
        data object OpenAttachment : AttachmentEvent()
    }

    sealed interface CameraAction : UiEffect {
        sealed interface CameraStatus : CameraAction {
            data object CameraUnavailable : CameraStatus
            data object PermissionDeniedPermanently : CameraStatus
            data object CameraOpened : CameraStatus
            data object CameraClosed : CameraStatus
            data object PermissionGranted : CameraStatus
            data object PermissionDenied : CameraStatus
            data object PermissionRationale : CameraStatus
        }
    }
}
