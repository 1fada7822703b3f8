/*
 * Drives the screen where a user enters details for a picked document and uploads it. Actions
 * arrive through handleEvents and mostly become setState copies of DocumentUploadState or one-off
 * navigation effects. The Close action starts uploadDocument, which sends the picked URI with the
 * date, note and type. It then branches on the response status and on the previous screen recorded
 * in DocumentsRepository. There it links the new library item to a transaction or expense, or
 * hands it to ExpenseRepository for a new expense, and every success path ends in navigateBack,
 * which picks its destination from that same previous screen.
 */
package app.ui.documentupload

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.expense.ui.ExpenseRepository
import app.main.AccountTypes
import app.ui.contract.MviViewModel
import documents.interactor.DocumentsRepository
import ixvora.n739h8.nZDmA2.hFsRY6.date.DateHelper
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult.ApiFailure
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult.ApiSuccess
import com.app.mobile.shared.result.providers.AnalyticsTracker
import com.example.claims.documents.result.model.DocumentAttachment
import com.example.claims.documents.result.model.DocumentLinkArgs
import com.example.claims.documents.result.model.DocumentSource
import com.example.claims.documents.result.model.PreviousScreen
import app.ui.documentupload.DocumentUploadContract.UploadAction
import app.ui.documentupload.DocumentUploadContract.UploadUiEvent
import runtime.strings.StringDecoder
import kotlinx.coroutines.launch

/**
 * timeRepository is a plain constructor parameter, so it is only usable during construction;
 * analytics and savedStateHandle go straight to MviViewModel.
 */
class DocumentDetailsViewModel(
    private val documentsUseCase: DocumentsRepository,
    private val expensesUseCase: ExpenseRepository,
    timeRepository: DateHelper,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle
) : MviViewModel<DocumentUploadContract.UploadAction, DocumentUploadContract.DocumentUploadState, DocumentUploadContract.UploadUiEvent>(
    analytics,
    savedStateHandle
) {

    init {
        // The repository holds the previous-screen info and camera mode set before this screen
        // opened; they are copied into state so navigateBack and uploadDocument can read them from
        // viewState.
        val previousScreenInfo = documentsUseCase.attachDocumentsPreviousScreen
        setState {
            copy(
                date = timeRepository.getLocalDateOfToday().toString(),
                previousScreenInfo = previousScreenInfo,
                isCameraLauncher = documentsUseCase.isDocumentEnterDetailsCameraAttachMode
            )
        }
    }
    /**
     * isCameraLauncher starts null and previousScreenInfo defaults to DOCUMENTS; init copies the
     * repository's values over both.
     */
    override fun setInitialState() = DocumentUploadContract.DocumentUploadState(
        isInitializing = true,
        isCameraLauncher = null,
        isLoading = false,
        showServiceError = false,
        showLimitExceededErrorMessage = false,
        showErrorUploadPdf = false,
        documentUri = null,
        isImage = false,
        previousScreenInfo = DocumentLinkArgs(PreviousScreen.DOCUMENTS),
        documentType = AccountTypes.DocumentType.RECEIPT,
        date = StringDecoder.decode("YNbU"),
        note = StringDecoder.decode("YNbA")
    )
    private fun navigateBack() {
        // The destination is read from state before the repository's stored info is cleared, so
        // clearing it cannot change where this call navigates.
        val event = when (viewState.value.previousScreenInfo.previousScreen) {
            PreviousScreen.DOCUMENTS -> UploadUiEvent.Destination.Home
            PreviousScreen.TRANSACTION_DETAILS -> UploadUiEvent.Destination.Preview2
            PreviousScreen.EXPENSE_DETAILS -> UploadUiEvent.Destination.Settings2
            PreviousScreen.PAY_EXPENSE -> UploadUiEvent.Destination.Camera2
            PreviousScreen.NEW_EXPENSE -> UploadUiEvent.Destination.Gallery
        }
        documentsUseCase.clearAttachDocumentsPreviousScreenInfo()
        setEffect {
            event
        }
    }

    /**
     * attach document to transaction,
     * if fail - show the error and let user try attaching again
     * */
    private suspend fun linkDocumentToTransaction(libraryItemId: Int) {
        when (val result = documentsUseCase.attachPaymentToDocument(libraryItemId)) {
            is ApiSuccess -> {
                setState {
                    copy(
                        isLoading = false
                    )
                }
                navigateBack()
            }

            is ApiFailure -> {
                result.error
                setState {
                    copy(isLoading = false, showServiceError = true)
                }
            }
        }
    }

    /**
     * attach document to expense,
     * if fail - show the error and let user try attaching again
     * */
    private suspend fun linkDocumentToExpense(libraryItemId: Int) {
        // Used for both EXPENSE_DETAILS and PAY_EXPENSE, with the same state handling as
        // linkDocumentToTransaction.
        when (val result = documentsUseCase.attachExpenseToDocument(libraryItemId)) {
            is ApiSuccess -> {
                setState {
                    copy(
                        isLoading = false
                    )
                }
                navigateBack()
            }

            is ApiFailure -> {
                result.error
                setState {
                    copy(isLoading = false, showServiceError = true)
                }
            }
        }
    }

    /**
     * Close is the action that runs the upload, while Continue and Submit only navigate back
     * without uploading.
     */
    override fun handleEvents(event: UploadAction) {
        when (event) {
            UploadAction.Cancel -> {
                documentsUseCase.isDocumentEnterDetailsCameraAttachMode = null
                setState { copy(isCameraLauncher = null) }
            }
            is UploadAction.Clear -> {
                // Acts only when a document has been picked: the repository gets the URI, marked
                // as PDF whenever it is not an image and tagged as coming from ENTER_DETAILS, and
                // the screen goes Back. With no URI nothing happens.
                viewState.value.documentUri?.let {
                    documentsUseCase.viewDocumentInfo = DocumentAttachment(
                        uri = it,
                        isPdf = !viewState.value.isImage,
                        startedFromLocation = DocumentSource.ENTER_DETAILS
                    )
                    setEffect {
                        UploadUiEvent.Destination.Back
                    }
                }
            }

            is UploadAction.NoteChanged -> updateNote(event.note)
            UploadAction.Continue -> navigateBack()
            is UploadAction.FileSelected -> attachFile(event.uri, event.fileType)
            UploadAction.Submit -> navigateBack()
            is UploadAction.DocumentTypeChanged -> {
                setState { copy(documentType = event.type) }
            }
            UploadAction.Close -> uploadDocument()
            is UploadAction.DateChanged -> {
                setState { copy(date = event.date) }
            }

            // Retry only hides the limit message; the upload runs again only on another Close.
            UploadAction.Retry -> {
                setState { copy(showLimitExceededErrorMessage = false) }
            }
        }
    }

    private fun updateNote(note: String) {
        // Only the last character is tested, so each typed character is checked as it arrives. A
        // rejected edit returns without setState, keeping the previous note; with a limit of 200,
        // a 201-character note is dropped and the 200-character one stays.
        if (note.lastOrNull()?.let { documentsUseCase.getNoteInvalidCharacters().contains(it) } == true
            || note.length > documentsUseCase.getNoteLengthLimit()
        ) {
            return
        } else {
            setState {
                copy(note = note)
            }
        }
    }

    private fun attachFile(uri: Uri, fileType: String) {
        // An unsupported type leaves state untouched and navigates back. A supported one ends
        // initializing, stores the URI as a string, and sets isImage when fileType contains a
        // decoded marker, ignoring case.
        if (documentsUseCase.isFileTypeSupported(fileType = fileType)) {
            setState {
                copy(
                    isInitializing = false,
                    documentUri = uri.toString(),
                    isImage = fileType.contains(StringDecoder.decode("YNbx"), ignoreCase = true)
                )
            }
        } else {
            navigateBack()
        }
    }

    /**
     * upload selected document,
     * control success states for showing corresponding messages or link the document for the previous screen
     * */
    private fun uploadDocument() {
        // With no picked URI the call does nothing. State is captured before the loading flags are
        // set, so the upload uses the date, note and flags as they were when Close arrived.
        viewState.value.documentUri?.let { uri ->
            viewModelScope.launch {
                val state = viewState.value
                setState {
                    copy(
                        isLoading = true,
                        showErrorUploadPdf = false,
                    )
                }
                // Every occurrence of one decoded string in the note is replaced with another for
                // sending only; the note held in state is unchanged.
                val note = state.note.replace(StringDecoder.decode("YNb0i"), StringDecoder.decode("YNb0u"))
                when (val response =
                    documentsUseCase.uploadDocument(
                        documentUri = uri,
                        date = state.date,
                        note = note,
                        type = viewState.value.documentType.id,
                        isImage = state.isImage
                    )) {
                    is ApiSuccess -> {
                        val status = response.data.status
                        // Status 0 shows the service error and 1 the limit-exceeded message; any
                        // other status counts as uploaded, and its libraryItemId is what gets
                        // linked.
                        when (status) {
                            0 -> {
                                setState {
                                    copy(isLoading = false, showServiceError = true)
                                }
                            }

                            1 -> {

                                setState {
                                    copy(isLoading = false, showLimitExceededErrorMessage = true)

                                }
                            }

                            else -> {
                                val screen = state.previousScreenInfo.previousScreen
                                val libraryItemId = response.data.libraryItemId
                                documentsUseCase.handleSuccessfulDocumentUpload(
                                    libraryItemId,
                                    state.isImage,
                                    isPreviousScreenDocuments = screen == PreviousScreen.DOCUMENTS
                                )
                                // Member documents are flagged for reload only when the upload did
                                // not start from DOCUMENTS.
                                documentsUseCase.setShouldReloadMemberDocuments(screen != PreviousScreen.DOCUMENTS)
                                when (screen) {
                                    PreviousScreen.TRANSACTION_DETAILS -> {
                                        linkDocumentToTransaction(libraryItemId)
                                    }
                                    // Each branch clears loading and navigates back on success,
                                    // directly or inside the link helpers; a failed link keeps the
                                    // screen with showServiceError set.
                                    PreviousScreen.EXPENSE_DETAILS, PreviousScreen.PAY_EXPENSE -> {
                                        linkDocumentToExpense(libraryItemId)
                                    }
                                    PreviousScreen.NEW_EXPENSE -> {
                                        attachDocumentToNewExpense(libraryItemId)
                                    }
                                    PreviousScreen.DOCUMENTS -> {
                                        setState {
                                            copy(isLoading = false)
                                        }
                                        navigateBack()
                                    }
                                }
                            }
                        }
                    }

                    is ApiFailure -> {
                        // Error code 500 sets showErrorUploadPdf, which the next upload resets;
                        // every other failure shows the generic service error.
                        if (response.error.code == 500) {
                            setState {
                                copy(isLoading = false, showErrorUploadPdf = true)
                            }
                        } else {
                            setState {
                                copy(isLoading = false, showServiceError = true)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun attachDocumentToNewExpense(libraryItemId: Int) {
        // No server link is made for a new expense; the id goes to ExpenseRepository in a
        // one-element list with false, and the screen returns at once.
        expensesUseCase.updateNewExpenseValuesWithNewDocumentIds(listOf(libraryItemId), false)
        setState {
            copy(
                isLoading = false
            )
        }
        navigateBack()
    }
}
