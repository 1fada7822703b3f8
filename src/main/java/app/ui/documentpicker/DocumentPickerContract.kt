/*
 * Declares the immutable state, incoming events and outgoing navigation effects of a document
 * picker screen as UiState, UiEvent and UiEffect types nested in one holder class. It holds only
 * data and no logic. Events describe user actions such as selecting, searching, speech and
 * permission results. Effects describe one-off requests such as starting speech or opening the
 * camera or file picker.
 */
package app.ui.documentpicker

import app.main.AccountTypes
import com.example.claims.documents.result.model.AttachmentItem
import com.example.claims.documents.result.model.DocumentLinkArgs
import com.example.claims.documents.result.model.DocumentType
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

class DocumentPickerContract {
    /**
     * Holds two document lists, documents and documentsListForUI, and selectedItems stores Int
     * values, not AttachmentItem instances.
     */
    data class PickerState(
        val isLoading: Boolean,
        val showServiceError: Boolean,
        val documents: List<AttachmentItem>,
        val documentsListForUI: List<AttachmentItem>,
        val selectedItems: List<Int>,
        val speechRecognizerState: Boolean,
        val checkForAudioPermission: Boolean,
        val showAudioPermissionsRequiredDialog: Boolean,
        val audioPermissionState: AccountTypes.PermissionState,
        val searchString: String?,
        val isSpeechRecognizerStateListening: Boolean,
        val selectedDocumentType: DocumentType,
        val previousScreenInfo: DocumentLinkArgs,
        val isAttachButtonEnabled: Boolean,
    ) : UiState

    sealed class PickerEvent : UiEvent {
        data class DocumentSelected(val document: AttachmentItem) : PickerEvent()
        data class DocumentTypeSelected(val type: DocumentType) : PickerEvent()
        /**
         * When no argument is passed, state defaults to false.
         */
        data class SpeechRecognizerToggled(val state: Boolean = false) : PickerEvent()
        data class SearchQueryChanged(val searchString: String) : PickerEvent()
        data class SearchSubmitted(val searchString: String) : PickerEvent()
        data object DismissSearch : PickerEvent()
        data object Submit : PickerEvent()
        data object Cancel : PickerEvent()
        data class SpeechListeningChanged(val isListening: Boolean) : PickerEvent()
        data class AudioPermissionResult(val isAllowed: Boolean) : PickerEvent()
        data object ToggleSelectAll : PickerEvent()
        data object ClearSelection : PickerEvent()
    }

    sealed class PickerEffect : UiEffect {
        /**
         * Navigation is sealed, so a when over Navigation is exhaustive once its five objects are
         * covered.
         */
        sealed class Navigation : PickerEffect() {
            data object RequestAudioPermission : Navigation()
            data object StartSpeech : Navigation()
            data object StopSpeech : Navigation()
            data object OpenCamera : Navigation()
            data object OpenFilePicker : Navigation()
        }
    }
}
