package app.ui.documents

import app.main.AccountTypes
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState
import com.example.claims.documents.result.model.AttachmentItem
import com.example.claims.documents.result.model.DocumentType

/**
 * The documents library: its list (all documents and the filtered ones shown), the limit dialogs,
 * voice search, camera access and the messages left by the upload and details screens.
 */
class AddDocumentContract {

    /**
     * documents holds every loaded document and filteredDocuments the ones shown after type and
     * search filtering. The last two fields default to false, so callers may omit them.
     */
    data class DocumentsUiState(
        val isLoading: Boolean,
        val isRefreshing: Boolean,
        val hasError: Boolean,
        val showSuccessfulSaveMessage: Boolean,
        val showSuccessfulDeleteMessage: Boolean,
        val numberOfUnattachedDocuments: Int,
        val showLimitDialog: Boolean,
        val showApproachingLimitDialog: Boolean,
        val isCameraAvailable: Boolean,
        val documents: List<AttachmentItem>,
        val filteredDocuments: List<AttachmentItem>,
        val selectedDocumentType: DocumentType,
        val isListening: Boolean,
        val isSpeechEnabled: Boolean,
        val showCameraPermissionRequest: Boolean,
        val cameraPermissionState: AccountTypes.PermissionState,
        val showPermissionRationale: Boolean,
        val audioPermissionState: AccountTypes.PermissionState,
        val showCameraUnavailableDialog: Boolean,
        val showAttachToExpenseNowDialog: Boolean,
        val showDeleteConfirmation: Boolean,
        val searchString: String?,
        val isLimitDialogDismissed: Boolean,
        val isDialogVisible: Boolean,
        val showRetryButton: Boolean = false,
        val searchCleared: Boolean = false,
    ) : UiState

    /**
     * User actions on the library screen. Those carrying a value hold the new choice or text; the
     * rest are plain signals.
     */
    sealed class Event : UiEvent {
        data class SetSpeechListening(val isListening: Boolean) : Event()
        data class OnDocumentTypeSelected(val type: DocumentType) : Event()
        data object OnSpeechStarted : Event()
        data object OnSpeechStopped : Event()
        data class SetAudioPermission(val isAllowed: Boolean) : Event()
        data class SetCameraPermission(val isAllowed: Boolean) : Event()
        data object OnDeleteClicked : Event()
        data object OnCancelClicked : Event()
        data object OnAudioClicked : Event()
        data object OnSaveClicked : Event()
        data object OnConfirmClicked : Event()
        data object OnDocumentTypeClicked : Event()
        data class OnDocumentSelected(val document: AttachmentItem) : Event()
        /**
         * Sent with the current text; OnSearchSubmitted carries the text when the search is
         * confirmed.
         */
        data class OnSearchChanged(val searchString: String) : Event()
        data class OnSearchSubmitted(val searchString: String) : Event()
        data object OnBackPressed : Event()
        data object OnCameraClicked : Event()
        data object OnErrorDismissed : Event()
        data object OnAddDocumentClicked : Event()
        /**
         * Sent when the search is cleared; the state records it in searchCleared.
         */
        data object OnSearchCleared : Event()
        data object OnRetryClicked : Event()
        data object OnDismissDialog : Event()
        data object OnAttachToExpense : Event()
        data class OnSpeechToggled(val state: Boolean) : Event()
    }

    /**
     * Navigation is the only kind of effect, and each one is a single object.
     */
    sealed class Effect : UiEffect {
        sealed class Navigation : Effect() {
            data object NavigateBack : Navigation()
            data object NavigateToHelp : Navigation()
            data object NavigateToCamera : Navigation()
            data object NavigateToExpense : Navigation()
            data object NavigateToGallery : Navigation()
            data object NavigateToSettings : Navigation()
        }
    }
}
