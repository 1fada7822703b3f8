/*
 * Drives a preview screen for an image or PDF whose details come from
 * documentsUseCase.viewDocumentInfo. Construction copies those details into state, then loads the
 * content from a local URI or by id through the repository. Images end up as a decoded bitmap and
 * PDFs as a file URI. UI input arrives as ViewerEffect values in handleEvents, which adjusts zoom,
 * rotation and sharing flags or starts removal. Navigation leaves as ViewerEvent commands through
 * setEffect, and both removal and exit re-read viewDocumentInfo, so it must still be set when they
 * run.
 */
package app.ui.document.preview

import androidx.compose.ui.geometry.Offset
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult.ApiFailure
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult.ApiSuccess
import com.example.claims.documents.result.model.DocumentAttachment
import com.example.claims.documents.result.model.DocumentSource
import com.app.mobile.shared.result.providers.AnalyticsTracker
import com.app.mobile.shared.result.providers.ImageLoader2
import com.app.mobile.shared.result.providers.UriByteFetcher
import app.claims.ClaimsRepository
import documents.interactor.DocumentsRepository
import runtime.strings.StringDecoder
import app.ui.contract.MviViewModel
import app.ui.document.preview.ViewerModels.ViewerEffect
import app.ui.document.preview.ViewerModels.ViewerEvent
import app.ui.document.preview.ViewerModels.ViewerItem
import kotlinx.coroutines.launch

/**
 * Reads document details from documentsUseCase each time they are needed; only the id, URI, PDF
 * flag and attachment flag are copied into state at start.
 */
class DocumentPreviewViewModel(
    private val documentsUseCase: DocumentsRepository,
    private val commuterUseCase: ClaimsRepository,
    private val bitmapProvider: ImageLoader2,
    private val inputStreamProvider: UriByteFetcher,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle
) : MviViewModel<ViewerEffect, ViewerItem, ViewerEvent>(analytics, savedStateHandle) {

    init {
        runIfUiNotRestored {
            val docInfo = documentsUseCase.viewDocumentInfo
            if (docInfo != null) {
                // Any one non-empty link is enough. For example, a document with only
                // attachedClaimId set gets hasAttachment true, while null and empty strings both
                // count as unlinked.
                val attached = !docInfo.attachedExpenseId.isNullOrEmpty()
                        || !docInfo.attachedPaymentId.isNullOrEmpty()
                        || !docInfo.attachedClaimId.isNullOrEmpty()
                setState { copy(isPdf = docInfo.isPdf, hasAttachment = attached) }
                // A URI takes precedence over the id, so when both exist only itemUri is set and
                // loading goes through loadByUri.
                if (docInfo.uri != null)
                    setState { copy(itemUri = docInfo.uri) }
                else {
                    setState { copy(itemId = docInfo.id) }
                }
            } else setState { copy(hasError = true) }
        }
        // This choice reads state right after runIfUiNotRestored, so it relies on that block having already
        // set itemUri or itemId. With no document info neither is set, and loadById then reports
        // the error.
        if (viewState.value.itemUri == null) loadById()
        else loadByUri()
    }


    /**
     * Determine from where the Document Preview screen was rendered
     * then trigger the correct screen handler
     */

    private fun exitCommand(viewDocInfo: DocumentAttachment, isRemoved: Boolean): ViewerEvent {
        // The when covers each listed DocumentSource without an else, and the first five sources
        // return Refresh whether or not anything was removed.
        return when (viewDocInfo.startedFromLocation) {
            DocumentSource.ATTACH_DOCUMENT,
            DocumentSource.DOCUMENT_DETAILS,
            DocumentSource.ENTER_DETAILS,
            DocumentSource.AGREEMENT_DOCUMENT,
            DocumentSource.NEW_EXPENSE -> ViewerEvent.Command.Refresh

            /**
             * The following cases behave differently depending on whether an attachment was deleted
             * or not.
             */

            DocumentSource.EXPENSE_DETAILS ->
                if (isRemoved) ViewerEvent.Command.Cancel else ViewerEvent.Command.Refresh
            // For example, leaving EXPENSE_PAY after a removal yields Retry, while leaving it
            // unchanged yields Refresh.
            DocumentSource.EXPENSE_PAY ->
                if (isRemoved) ViewerEvent.Command.Retry else ViewerEvent.Command.Refresh
            DocumentSource.TRANSACTION_DETAILS ->
                if (isRemoved) ViewerEvent.Command.Close else ViewerEvent.Command.Refresh
            DocumentSource.CLAIM_DETAILS ->
                if (isRemoved) ViewerEvent.Command.Dismiss else ViewerEvent.Command.Refresh
            DocumentSource.REIMBURSE_CLAIM ->
                if (isRemoved) ViewerEvent.Command.Confirm else ViewerEvent.Command.Refresh
        }
    }

    private fun finishScreen(isRemoved: Boolean) {
        // If the document info is gone by the time the screen ends, no command is emitted and only
        // the error flag is raised.
        val doc = documentsUseCase.viewDocumentInfo
        if (doc != null) {
            val outCommand = exitCommand(doc, isRemoved)
            setEffect { outCommand }
        } else setState { copy(hasError = true) }
    }

    private fun hasExpenseAttached(): Boolean {
        return !documentsUseCase.viewDocumentInfo?.attachedExpenseId.isNullOrEmpty()
    }

    private fun hasClaimAttached(): Boolean {
        return !documentsUseCase.viewDocumentInfo?.attachedClaimId.isNullOrEmpty()
    }

    private fun loadByUri() {

        viewModelScope.launch {
            // Only reached when init stored itemUri, but the early return still ends the coroutine
            // if it reads as null.
            val imageUri = viewState.value.itemUri ?: return@launch
            // A PDF URI is passed straight through as fileUri, with no reading or decoding.
            if (viewState.value.isPdf) setState { copy(fileUri = imageUri) }
            else {
                val byteArray = inputStreamProvider.getByteArrayFromUri(imageUri, true)
                // A null byte array and a failed decode both fall through to the error branch
                // below.
                val img = byteArray?.let { bitmapProvider.getBitmap(it) }
                if (img != null)
                    setState {
                        // Each successful load resets the zoom to 1 and sets the offset to (1, 1).
                        copy(scale = 1f, offset = Offset(1f, 1f), bitmap = img, isLoading = false)
                    }
                else setState { copy(bitmap = null, isLoading = false, hasError = true) }
            }

        }
    }

    private fun loadById() {

        viewModelScope.launch {
            // This is also the path taken when init found no document info, so hasError is raised
            // here as well.
            if (viewState.value.itemId == null) {
                setState { copy(hasError = true) }
                return@launch
            }

            setState { copy(isLoading = true) }

            val itemId = viewState.value.itemId!!
            // For PDFs, cacheImageFile fetches the bytes and writes them to a file in its own
            // coroutine, which sets isLoading again itself.
            if (viewState.value.isPdf) cacheImageFile(itemId)
            else {
                // Images and PDFs use the same fetch call; only what is done with the bytes
                // differs.
                when (val apiCall = documentsUseCase.getImageByteArray(itemId, false)) {
                    is ApiSuccess -> {
                        val img = apiCall.data
                        val bitmap = bitmapProvider.getBitmap(img)
                        setState {
                            copy(
                                scale = 1f,
                                offset = Offset(1f, 1f),
                                bitmap = bitmap,
                                isLoading = false
                            )
                        }
                    }

                    is ApiFailure -> {
                        apiCall.error
                        setState { copy(isLoading = false, hasError = true) }
                    }
                }
            }
        }
    }


    private fun cacheImageFile(itemId: Int) {
        viewModelScope.launch {
            setState { copy(isLoading = true) }

            when (val apiCall = documentsUseCase.getImageByteArray(itemId, false)) {
                is ApiSuccess -> {
                    val img = apiCall.data
                    // The file name places a number from 0 to 10000 inclusive between two decoded
                    // pieces.
                    val randomNumber = (0..10000).random()
                    val fileName = "${StringDecoder.decode("YNOo")}$randomNumber${StringDecoder.decode("YNO6")}"
                    val imageUri = documentsUseCase.writeFileAndReturnUri(fileName, img)
                    if (imageUri != null) {
                            // The file URI is stored as a string, so the PDF-by-id and PDF-by-URI
                            // paths fill the same fileUri field.
                            setState {copy(fileUri = imageUri.toString(), isLoading = false, hasError = false)}
                    } else setState { copy(isLoading = false, hasError = true) }
                }

                is ApiFailure -> {
                    apiCall.error
                    setState { copy(isLoading = false, hasError = true) }
                }
            }
        }
    }

    private fun removeDocument() {
        val documentInfo = documentsUseCase.viewDocumentInfo

        if (documentInfo != null) {

            // Claim links are checked first, then expense links, and any other document goes to
            // the payment branch. A document linked to both a claim and an expense is only
            // detached from the claim.
            if (hasClaimAttached()) {
                val claimId = documentsUseCase.viewDocumentInfo?.attachedClaimId
                if (claimId != null) {
                    // The claim branch runs without a coroutine or isDeleting flag and ends the
                    // screen straight after deleteDocumentUri.
                    commuterUseCase.deleteDocumentUri(claimId)
                    finishScreen(true)
                }

            } else if (hasExpenseAttached()) {
                viewModelScope.launch {
                    // isDeleting brackets the network call and is cleared at the end whether the
                    // call succeeded or failed.
                    setState { copy(isDeleting = true) }
                    val docId = documentInfo.id!!
                    val expenseId = documentInfo.attachedExpenseId!!

                    when (val call = documentsUseCase.unattachExpenseFromDocument(docId, expenseId)) {
                        is ApiSuccess -> {
                            call.data
                            // On success the screen exits with isRemoved true, so exitCommand
                            // picks the removal command for the starting source.
                            finishScreen(true)
                        }

                        is ApiFailure -> {
                            call.error
                            // On failure the screen stays open with the error flag set.
                            setState { copy(hasError = true) }
                        }
                    }

                    setState { copy(isDeleting = false) }
                }

            } else {

                // Mirrors the expense branch above, but detaches the document from its payment
                // instead.
                viewModelScope.launch {
                    setState { copy(isDeleting = true) }
                    val docId = documentInfo.id!!
                    val paymentId = documentInfo.attachedPaymentId!!

                    when (val call = documentsUseCase.unattachPaymentFromDocument(docId, paymentId)) {
                        is ApiSuccess -> {
                            call.data
                            finishScreen(true)
                        }

                        is ApiFailure -> {
                            call.error
                            setState { copy(hasError = true) }
                        }
                    }

                    setState { copy(isDeleting = false) }
                }
            }

        } else setState { copy(hasError = true) }

    }


    /**
     * Starting state before init runs: nothing loaded, no error, no rotation, scale 1 and zero
     * offset.
     */
    override fun setInitialState() = ViewerItem(
        scale = 1f,
        offset = Offset.Zero,
        itemId = null,
        itemUri = null,
        fileUri = null,
        bitmap = null,
        isLoading = false,
        hasError = false,
        curAngle = 0f,
        isPdf = false,
        hasAttachment = false,
        isDeleting = false,
        isSharing = false
    )

    override fun handleEvents(event: ViewerEffect) {
        when (event) {

            // Emit the exit command for an unchanged document
            ViewerEffect.Finish -> {
                // Passing false makes exitCommand return Refresh for every source.
                finishScreen(false)
            }

            // Conditionally reset the view port's zoom and offset data and rotate the bitmap
            ViewerEffect.Print -> {
                // Zoom and pan are cleared only when the view is zoomed, before the rotation step
                // that follows.
                if (viewState.value.scale != 1f)
                    setState { copy(scale = 1f, offset = Offset.Zero) }

                setState {
                    // The angle steps by 90 and wraps, so for example 270 + 90 = 360 becomes 0.
                    val newAngle = viewState.value.curAngle + 90
                    copy(curAngle = newAngle % 360f)
                }
            }

            // Update the View Port's zoom and offset data
            is ViewerEffect.ViewportTransform -> {
                val s = event.scale
                val offset = Offset(event.xPos, event.yPos)
                // Scale and position from the gesture are stored as given, with no clamping.
                setState { copy(scale = s, offset = offset) }
            }

            // Mark sharing as started
            ViewerEffect.Share -> {
                setState { copy(isSharing = true) }
            }

            // Perform document deletion
            ViewerEffect.ShowError -> {
                // Sharing is marked finished before removal starts.
                setState { copy(isSharing = false) }
                removeDocument()
            }

            // Mark sharing as finished
            ViewerEffect.ShowSpinner -> {
                setState { copy(isSharing = false) }
            }

            // Trigger the PDF View Request
            is ViewerEffect.ShowPdf -> {
                // The URI is passed through unchanged as an OpenPdf command for the screen to act
                // on.
                setEffect { ViewerEvent.Command.OpenPdf(event.pdfUri) }
            }


        }
    }

}
