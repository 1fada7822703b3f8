/*
 * Drives the attach-documents picker as an MVI view model. The opening screen stores its arguments
 * in DocumentsRepository, and those arguments seed the state. The library is fetched once, and its
 * thumbnails then arrive in batches through handleBatchResult. Every change to the document list,
 * the type or the search string is followed by applyFilters, which rebuilds documentsListForUI
 * from the full documents list, so the visible list is always derived and never edited directly.
 * Linking runs in LinkDocumentsCoroutine from a snapshot of the state. The three link methods all
 * end in finishLinking, which either shows the error banner or clears the stored arguments and
 * emits a navigation effect.
 */
package app.ui.documentpicker

import android.graphics.Bitmap
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.account.translation.DocumentListItemMapper
import app.expense.ui.ExpenseRepository
import app.main.AccountTypes.PermissionState
import app.ui.contract.MviViewModel
import app.ui.documentpicker.DocumentPickerContract.PickerEffect
import app.ui.documentpicker.DocumentPickerContract.PickerEvent
import app.ui.documentpicker.DocumentPickerContract.PickerState
import com.app.mobile.shared.result.providers.AnalyticsTracker
import com.example.claims.documents.result.model.AttachmentItem
import com.example.claims.documents.result.model.DocumentType
import com.example.claims.documents.result.model.PreviousScreen
import documents.interactor.DocumentsRepository
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import kotlinx.coroutines.launch

/**
 * Attaching documents of the library to a transaction, an expense or a new expense: the
 * library with its filters and (typed or spoken) search, the selection starting from the documents
 * already linked, and the links the selection adds and removes (LinkDocumentsCoroutine).
 */
class AttachDocumentsViewModel(
    internal val documentsRepository: DocumentsRepository,
    private val expensesUseCase: ExpenseRepository,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
) : MviViewModel<PickerEvent, PickerState, PickerEffect>(analytics, savedStateHandle) {

    /**
     * The selection starts as the documents already linked, so the attach button stays disabled
     * until toggle makes the selection differ from them.
     */
    init {
        val previousScreenInfo = documentsRepository.attachDocumentsPreviousScreen
        setState { copy(previousScreenInfo = previousScreenInfo, selectedItems = previousScreenInfo.documentIdsAlreadyLinked) }
        // Loading starts as soon as the view model exists; no event is needed to fetch the
        // library.
        viewModelScope.launch { loadDocuments() }
    }

    override fun setInitialState() = PickerState(
        isLoading = false,
        showServiceError = false,
        documents = emptyList(),
        documentsListForUI = emptyList(),
        selectedItems = emptyList(),
        speechRecognizerState = false,
        checkForAudioPermission = false,
        showAudioPermissionsRequiredDialog = false,
        audioPermissionState = PermissionState.PERMISSION_NONE,
        searchString = null,
        isSpeechRecognizerStateListening = false,
        selectedDocumentType = DocumentType.ALL,
        previousScreenInfo = documentsRepository.attachDocumentsPreviousScreen,
        isAttachButtonEnabled = false,
    )

    override fun handleEvents(event: PickerEvent) {
        when (event) {
            is PickerEvent.DocumentSelected -> toggle(event.document.itemId)
            is PickerEvent.DocumentTypeSelected -> {
                // The type is stored before applyFilters runs, because applyFilters reads the type
                // back from viewState rather than taking it as an argument.
                setState { copy(selectedDocumentType = event.type) }
                applyFilters()
            }
            is PickerEvent.SearchQueryChanged -> search(event.searchString)
            is PickerEvent.SearchSubmitted -> search(event.searchString)
            // Cancel clears the search string to null, which applyFilters passes on as the absence
            // of a text filter.
            PickerEvent.Cancel -> search(null)
            is PickerEvent.SpeechRecognizerToggled -> setState {
                // Turning the recognizer on asks for the microphone first unless it is granted.
                copy(
                    speechRecognizerState = event.state,
                    checkForAudioPermission = event.state && audioPermissionState != PermissionState.PERMISSION_GRANTED,
                    isSpeechRecognizerStateListening = isSpeechRecognizerStateListening && event.state,
                )
            }
            is PickerEvent.SpeechListeningChanged -> setState { copy(isSpeechRecognizerStateListening = event.isListening) }
            is PickerEvent.AudioPermissionResult -> setState {
                // A denial shows the permission-required dialog and turns the recognizer off. A
                // grant leaves the recognizer as it was and clears the pending permission check.
                copy(
                    audioPermissionState = if (event.isAllowed) PermissionState.PERMISSION_GRANTED else PermissionState.PERMISSION_DENIED,
                    checkForAudioPermission = false,
                    showAudioPermissionsRequiredDialog = !event.isAllowed,
                    speechRecognizerState = speechRecognizerState && event.isAllowed,
                )
            }
            // Closes the permission dialog and turns the recognizer off in one state change.
            PickerEvent.DismissSearch -> setState { copy(showAudioPermissionsRequiredDialog = false, speechRecognizerState = false) }
            // Reads the permission from the current state at emit time: StartSpeech only when it
            // is granted, otherwise RequestAudioPermission.
            PickerEvent.Submit -> setEffect {
                if (viewState.value.audioPermissionState == PermissionState.PERMISSION_GRANTED) PickerEffect.Navigation.StartSpeech
                else PickerEffect.Navigation.RequestAudioPermission
            }
            PickerEvent.ToggleSelectAll -> {
                // The state is captured before isLoading is set, so the coroutine works from the
                // selection and screen arguments as they were when the event arrived.
                val state = viewState.value
                setState { copy(isLoading = true, showServiceError = false) }
                viewModelScope.launch(block = LinkDocumentsCoroutine(state, state.previousScreenInfo.previousScreen, this))
            }
            PickerEvent.ClearSelection -> leave()
        }
    }

    private fun toggle(itemId: Int) {
        setState {
            // Example: linked [3, 5] and selected [3, 5]; toggling 7 gives [3, 5, 7], which
            // enables the button. Toggling 7 again gives [3, 5] and disables it. Sets are
            // compared, so order does not matter.
            val selected = if (itemId in selectedItems) selectedItems - itemId else selectedItems + itemId
            // Attaching is offered once the selection differs from what is already linked.
            copy(selectedItems = selected, isAttachButtonEnabled = selected.toSet() != previousScreenInfo.documentIdsAlreadyLinked.toSet())
        }
    }

    private fun search(searchString: String?) {
        // The search string must be stored before applyFilters, which reads it from the state.
        setState { copy(searchString = searchString) }
        applyFilters()
    }

    private fun applyFilters() {
        val state = viewState.value
        // Always filters the full documents list, never the previous filtered list, so widening a
        // filter brings items back.
        val filtered = documentsRepository.getDocumentsListFromFilters(state.documents, state.selectedDocumentType, state.searchString)
        setState { copy(documentsListForUI = filtered) }
    }

    private suspend fun loadDocuments() {
        setState { copy(isLoading = true) }
        when (val result = documentsRepository.getDocuments()) {
            is ApiResult.ApiSuccess -> {
                // Linked items are mapped with isAttached true and unlinked ones with false. Both
                // lists are merged and sorted newest first by sortableDate.
                val documents = (result.data.linkedLibraryItems.map { DocumentListItemMapper.mapToDocumentListItem(it, isAttached = true) } +
                    result.data.unlinkedLibraryItems.map { DocumentListItemMapper.mapToDocumentListItem(it, isAttached = false) })
                    .sortedByDescending { it.sortableDate }
                setState { copy(isLoading = false, documents = documents) }
                // The list is shown right away, before any thumbnail has loaded.
                applyFilters()
                val batchSize = documentsRepository.batchSize
                // Only full batches are counted: 25 documents with a batch size of 10 give 2.
                // batchSize must not be zero, or the division throws.
                viewModelScope.launch(block = BatchLoadingCoroutine(documents.size / batchSize, batchSize, documents.size, documents, this))
            }
            is ApiResult.ApiFailure -> setState { copy(isLoading = false, showServiceError = true) }
        }
    }

    /** One batch of thumbnails: image i of batch n belongs to the document at n * batchSize + i. */
    internal fun handleBatchResult(images: List<Bitmap>, size: Int, batchIndex: Int) {
        // Works on a copy of the current documents, which is then stored whole, so the entries of
        // earlier batches are kept.
        val documents = viewState.value.documents.toMutableList()
        // Example: batch size 10, batchIndex 2, size 5 fills documents 20 to 24. An offset plus
        // index past the list end throws.
        val offset = batchIndex * documentsRepository.batchSize
        images.take(size).forEachIndexed { i, image ->
            documents[offset + i] = documents[offset + i].copy(image = image, isLoading = false)
        }
        setState { copy(documents = documents) }
        // Refiltering makes the visible list pick up the new images and the cleared loading flags.
        applyFilters()
    }

    /** A transaction's payment gets the newly selected documents and loses the deselected ones. */
    internal suspend fun linkDocumentsForTransaction(attached: List<Int>, removed: List<Int>) {
        val paymentId = viewState.value.previousScreenInfo.paymentId
        // Requests run one after another in list order: attaches first, then removals. Empty lists
        // give no requests.
        val results = attached.map { documentsRepository.attachPaymentToDocument(it, paymentId) } +
            removed.map { documentsRepository.unattachPaymentFromDocument(it, paymentId.orEmpty()) }
        // Every call must succeed; one failure keeps the picker open with the error banner. With
        // nothing to attach or remove, all() is true and the picker closes.
        finishLinking(results.all { it is ApiResult.ApiSuccess }) { documentsRepository.paymentAddedForDocumentDetails = true }
    }

    /** A new expense is not on the server yet: it keeps the selection, which it sends when saved. */
    internal fun handleNewExpenseLinks() {
        // The full current selection is handed over, not just the changes, and the result counts
        // as success every time.
        expensesUseCase.updateNewExpenseValuesWithNewDocumentIds(viewState.value.selectedItems, true)
        finishLinking(true) {}
    }

    /** An expense gets the newly selected documents and loses the deselected ones. */
    internal suspend fun linkDocumentsToOther(attached: List<Int>, removed: List<Int>) {
        val claimId = viewState.value.previousScreenInfo.claimId
        val results = attached.map { documentsRepository.attachExpenseToDocument(it, claimId) } +
            removed.map { documentsRepository.unattachExpenseFromDocument(it, claimId.orEmpty()) }
        // Same rule as for a transaction: all calls must succeed before the flag is set and the
        // picker closes.
        finishLinking(results.all { it is ApiResult.ApiSuccess }) { documentsRepository.expensesAddedForDocumentDetails = true }
    }

    private fun finishLinking(isLinked: Boolean, onLinked: () -> Unit) {
        // Loading ends either way; the error banner is shown only on failure.
        setState { copy(isLoading = false, showServiceError = !isLinked) }
        if (isLinked) {
            // The repository flag is set before leave, so it is already in place when the
            // navigation effect goes out.
            onLinked()
            leave()
        }
    }

    /** Back to the screen the picker was opened from. */
    private fun leave() {
        // Each of the five previous screens maps to its own effect. Because this when has no else
        // branch, a new PreviousScreen value will not compile until it is mapped here.
        val effect = when (viewState.value.previousScreenInfo.previousScreen) {
            PreviousScreen.DOCUMENTS -> PickerEffect.Navigation.RequestAudioPermission
            PreviousScreen.TRANSACTION_DETAILS -> PickerEffect.Navigation.StartSpeech
            PreviousScreen.EXPENSE_DETAILS -> PickerEffect.Navigation.StopSpeech
            PreviousScreen.PAY_EXPENSE -> PickerEffect.Navigation.OpenCamera
            PreviousScreen.NEW_EXPENSE -> PickerEffect.Navigation.OpenFilePicker
        }
        // The stored arguments are cleared before the effect, so the next picker has to be opened
        // with fresh arguments.
        documentsRepository.clearAttachDocumentsPreviousScreenInfo()
        setEffect { effect }
    }
}
