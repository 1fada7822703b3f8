/*
 * Declares the event, state and effect types for a document upload flow, nested in one container
 * class. UploadAction values are the UiEvent inputs, DocumentUploadState is the UiState snapshot,
 * and UploadUiEvent destinations are the UiEffect outputs.
 */
package app.ui.documentupload

import android.net.Uri
import app.main.AccountTypes
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState
import com.example.claims.documents.result.model.DocumentLinkArgs

class DocumentUploadContract {

    /**
     * Payload-free actions are data objects with a single instance each; edits and file picks are
     * data classes carrying the new value.
     */
    sealed class UploadAction : UiEvent {
        data object Continue : UploadAction()
        data object Cancel : UploadAction()
        data object Retry : UploadAction()
        data object Submit : UploadAction()
        data object Clear : UploadAction()
        data object Close : UploadAction()
        data class DateChanged(val date: String) : UploadAction()
        data class NoteChanged(val note: String) : UploadAction()
        data class DocumentTypeChanged(val type: AccountTypes.DocumentType) : UploadAction()
        /**
         * The file type arrives as a free-form string and is not checked here.
         */
        data class FileSelected(val uri: Uri, val fileType: String) : UploadAction()
    }

    data class DocumentUploadState(
        val isInitializing: Boolean,
        val isCameraLauncher: Boolean?,
        val isLoading: Boolean,
        val showServiceError: Boolean,
        val showLimitExceededErrorMessage: Boolean,
        val showErrorUploadPdf: Boolean,
        val documentUri: String?,
        val isImage: Boolean,
        val date: String,
        val documentType: AccountTypes.DocumentType,
        val note: String,
        val previousScreenInfo: DocumentLinkArgs
    ) : UiState

    sealed class UploadUiEvent : UiEffect {
        /**
         * Sealed, so a when over Destination is exhaustive without an else branch.
         */
        sealed class Destination : UploadUiEvent() {
            data object Camera2 : Destination()
            data object Preview2 : Destination()
            data object Gallery : Destination()
            data object Settings2 : Destination()
            data object Home : Destination()
            data object Back : Destination()
        }
    }

}
