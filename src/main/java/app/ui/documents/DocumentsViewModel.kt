/*
 * Drives a documents list screen: it turns UI events into state copies and one-shot navigation
 * effects, and it keeps the repository flags for camera attach mode, selection and messages in
 * step with that state. Loading runs in two stages: a refresh coroutine fills the documents, and
 * when it completes a batch loader is launched on a snapshot of that list. The loader hands images
 * back through setBatchImages, which patches the matching documents and reruns the type and search
 * filters. Every filter change reads documents, selected type and search string from the current
 * state, so the filtered list is always derived and never edited directly.
 */
package app.ui.documents

import android.graphics.Bitmap
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.main.AccountTypes
import app.ui.contract.MviViewModel
import documents.interactor.DocumentsRepository
import com.example.claims.documents.result.model.AttachmentItem
import com.example.claims.documents.result.model.DocumentType
import com.app.mobile.shared.result.providers.AnalyticsTracker
import runtime.strings.StringDecoder
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DocumentsViewModel(internal val documentsUseCase: DocumentsRepository,
                         analyticsTracker: AnalyticsTracker,
                         savedStateHandle: SavedStateHandle)
    : MviViewModel<AddDocumentContract.Event, AddDocumentContract.DocumentsUiState, AddDocumentContract.Effect>(analyticsTracker, savedStateHandle) {

    /**
     * Holds the running batch image loader so that a new load or a new fetch can cancel it before
     * it writes images into a list that is about to be replaced.
     */
    private var batchLoaderJob: Job? = null

    init {
        // Loading starts as soon as the view model is built, before any event arrives.
        loadDocuments()
    }

    /**
     * The arguments are positional, so their order must match the parameter order of
     * DocumentsUiState; the string argument is decoded at runtime rather than written as a
     * literal.
     */
    override fun setInitialState(): AddDocumentContract.DocumentsUiState = AddDocumentContract.DocumentsUiState(
        false, false, false, false, false, 0, false, false, true,
        emptyList(), emptyList(), DocumentType.ALL, false, false, false,
        AccountTypes.PermissionState.PERMISSION_NONE, false, AccountTypes.PermissionState.PERMISSION_NONE,
        false, false, false, StringDecoder.decode("YNrd"), false, false)

    override fun handleEvents(event: AddDocumentContract.Event) {
        when (event) {
            is AddDocumentContract.Event.SetSpeechListening -> {
                setState { copy(isListening = event.isListening) }
            }
            is AddDocumentContract.Event.OnDocumentTypeSelected -> selectDocumentType(event.type)
            AddDocumentContract.Event.OnSpeechStarted -> {
                onCameraButtonClicked()
            }

            AddDocumentContract.Event.OnSpeechStopped -> {
                closeCamera()
            }

            is AddDocumentContract.Event.SetAudioPermission -> {
                setState { copy(
                    audioPermissionState = if (event.isAllowed) AccountTypes.PermissionState.PERMISSION_GRANTED else AccountTypes.PermissionState.PERMISSION_DENIED,
                    showDeleteConfirmation = false
                ) }
            }

            is AddDocumentContract.Event.SetCameraPermission -> onCameraPermissionResult(event.isAllowed)
            AddDocumentContract.Event.OnDeleteClicked -> setState { copy(showDeleteConfirmation = true) }
            AddDocumentContract.Event.OnCancelClicked -> loadDocuments(true)
            AddDocumentContract.Event.OnAudioClicked -> reportError()
            AddDocumentContract.Event.OnSaveClicked -> {
                setEffect { AddDocumentContract.Effect.Navigation.NavigateToHelp }
            }
            AddDocumentContract.Event.OnConfirmClicked -> {
                documentsUseCase.run {
                    // The reload runs only when the repository flag is set, and the flag is
                    // cleared first, so a second confirm does nothing until something sets the
                    // flag again.
                    if (shouldReloadMemberDocuments()) {
                        setShouldReloadMemberDocuments(false)
                        clearMemberDocuments()
                        viewModelScope.launch {
                            loadDocuments()
                        }
                    }
                }
            }
            AddDocumentContract.Event.OnDocumentTypeClicked -> setState { copy(showCameraUnavailableDialog = false) }
            is AddDocumentContract.Event.OnDocumentSelected -> selectDocument(event.document.itemId)
            is AddDocumentContract.Event.OnSearchChanged -> search(event.searchString)
            is AddDocumentContract.Event.OnSearchSubmitted -> search(event.searchString)
            is AddDocumentContract.Event.OnBackPressed -> {
                setState { copy(isSpeechEnabled = false)
                }
                setEffect { AddDocumentContract.Effect.Navigation.NavigateBack }
            }
            AddDocumentContract.Event.OnCameraClicked -> setState { copy(showPermissionRationale = false) }
            AddDocumentContract.Event.OnErrorDismissed -> setState { copy(showRetryButton = false) }
            AddDocumentContract.Event.OnAddDocumentClicked -> openNewDocument()
            AddDocumentContract.Event.OnSearchCleared -> setState { copy(searchCleared = true) }
            // Passing null clears the search string, so the retry shows the list filtered only by
            // the selected type.
            AddDocumentContract.Event.OnRetryClicked -> search(null)
            AddDocumentContract.Event.OnDismissDialog -> setState { copy(isDialogVisible = false, showLimitDialog = false, showApproachingLimitDialog = false) }
            AddDocumentContract.Event.OnAttachToExpense -> {
                clearUploadedDocument()
            }

            is AddDocumentContract.Event.OnSpeechToggled -> {
                setState { copy(isSpeechEnabled = event.state) }
            }
        }
    }

    private fun search(searchName: String?) {
        setState {
            copy(searchString = searchName)
        }
        applyFilters()
    }

    private fun clearUploadedDocument() {
        documentsUseCase.clearUploadedDocumentId()
        setState { copy(showAttachToExpenseNowDialog = false) }
    }

    private fun openNewDocument() {
        setState { copy(showAttachToExpenseNowDialog = false) }
        clearAlerts()
        setEffect { AddDocumentContract.Effect.Navigation.NavigateToCamera }
    }

    private fun selectDocument(documentId: Int) {
        clearAlerts()
        documentsUseCase.setSelectedDocumentId(documentId)
        setEffect { AddDocumentContract.Effect.Navigation.NavigateToGallery }
    }

    private fun selectDocumentType(type: DocumentType) {
        setState {
            copy(selectedDocumentType = type)
        }
        applyFilters()
    }

    /**
     * Filters the full documents list by the selected type and the search string, taken from the
     * current state, and writes the result to filteredDocuments while leaving documents unchanged.
     */
    internal fun applyFilters() {
        val filtered = documentsUseCase.getDocumentsListFromFilters(
            viewState.value.documents,
            viewState.value.selectedDocumentType,
            viewState.value.searchString)
        setState {
            copy(filteredDocuments = filtered)
        }
    }

    private fun fetchDocumentsInBatches() {
        val documents: List<AttachmentItem> = viewState.value.documents
        val length = documents.size
        val batchSize = documentsUseCase.batchSize
        // Integer division gives only the number of full batches; for example, 25 documents with a
        // batch size of 10 give 2. A batch size of zero would throw ArithmeticException here.
        val numberOfBatches = length / batchSize
        // The loader gets a snapshot of the list taken here. Documents that change in the state
        // after this point are not seen by the loader; a new load cancels the previous loader.
        batchLoaderJob?.cancel()
        batchLoaderJob = viewModelScope.launch(block = DocumentBatchLoader(numberOfBatches, batchSize, length, documents, this@DocumentsViewModel))
    }

    /**
     * Receives one batch of images from the loader; length limits how many of them are applied,
     * and currentBatch places them in the full list.
     */
    internal fun setBatchImages(images: List<Bitmap>, length: Int, currentBatch: Int) {
        val updatedDocuments = viewState.value.documents.toMutableList()
        val batchSize = documentsUseCase.batchSize
        images.forEachIndexed { index, image: Bitmap ->
            if (index < length) {
                // Images of a batch map onto the documents starting at the batch offset
                val imageIndex: Int = index + currentBatch*batchSize
                updatedDocuments[imageIndex] = updatedDocuments[imageIndex].copy(
                    isLoading = false,
                    image = image
                )
            }
        }
        setState { copy(
            documents = updatedDocuments) }
        // Reapplying the current type reruns applyFilters, so the filtered list picks up the new
        // images and loading flags.
        selectDocumentType(viewState.value.selectedDocumentType)
    }

    private fun closeCamera() {
        clearAlerts()
        documentsUseCase.run {
            // The flag stays on the repository after this call returns, so screens that read it
            // later see attach mode switched off; openCamera sets the same flag to true before the
            // same navigation.
            isDocumentEnterDetailsCameraAttachMode = false
        }
        setEffect { AddDocumentContract.Effect.Navigation.NavigateToSettings }
    }

    private fun openCamera() {
        documentsUseCase.run {
            isDocumentEnterDetailsCameraAttachMode = true
        }
        setEffect { AddDocumentContract.Effect.Navigation.NavigateToSettings }
    }

    private fun loadDocuments(shouldForceRefreshDocuments: Boolean = false) {
        batchLoaderJob?.cancel()
        // The batch loader is cancelled first so that it cannot patch documents while the refresh
        // replaces them. invokeOnCompletion runs after normal completion, failure or cancellation
        // alike, so images are still fetched for whatever list the state holds at that point.
        val loadDocumentsJob = viewModelScope.launch(block = RefreshDocumentsCoroutine(shouldForceRefreshDocuments, this@DocumentsViewModel))
        loadDocumentsJob.invokeOnCompletion {
            fetchDocumentsInBatches()
        }
    }

    /**
     * Copies the three message flags from the repository into the state and then clears them
     * there, so each flag set in the repository shows its message once.
     */
    internal fun refreshMessageStates() {
        setState { copy(
            showSuccessfulSaveMessage = documentsUseCase.showSuccessfulSaveMessage(),
            showSuccessfulDeleteMessage = documentsUseCase.showSuccessfulDeleteMessage(),
            showAttachToExpenseNowDialog = documentsUseCase.showAttachToExpenseNowDialog()) }
        documentsUseCase.clearMessageStates()
    }

    /**
     * Hides the save and delete messages and the error before any navigation or camera step, so
     * stale alerts do not remain on screen.
     */
    private fun clearAlerts() {
        setState { copy(
            showSuccessfulSaveMessage = false,
            showSuccessfulDeleteMessage = false,
            hasError = false
            )
        }
    }

    /**
     * Camera availability is checked before permission: an unavailable camera shows its dialog
     * whatever the permission state, a granted permission opens the camera, and any other
     * permission state, including none yet, asks for permission.
     */
    private fun onCameraButtonClicked() {
        clearAlerts()
        if(viewState.value.isCameraAvailable) {
            if (viewState.value.cameraPermissionState == AccountTypes.PermissionState.PERMISSION_GRANTED) {
                openCamera()
            } else {
                setState { copy(showCameraPermissionRequest = true) }
            }
        } else {
            setState { copy(showCameraUnavailableDialog = true) }
        }
    }

    /**
     * A denial records the denied state and shows the rationale; only a grant goes on to open the
     * camera, and the permission request is hidden in both cases.
     */
    private fun onCameraPermissionResult(isGranted: Boolean) {
        setState { copy(
            cameraPermissionState = if (isGranted) AccountTypes.PermissionState.PERMISSION_GRANTED else AccountTypes.PermissionState.PERMISSION_DENIED,
            showCameraPermissionRequest = false,
            showPermissionRationale = !isGranted
        ) }
        if (isGranted) {
            openCamera()
        }
    }

    private fun reportError() {
        // Speech is turned off and the rationale is hidden before the navigation effect is sent,
        // so the screen is in its idle state when the user returns.
        setState { copy(isSpeechEnabled = false, showPermissionRationale = false) }
        setEffect { AddDocumentContract.Effect.Navigation.NavigateToExpense }
    }

}
