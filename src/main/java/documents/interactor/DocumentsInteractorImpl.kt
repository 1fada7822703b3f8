/*
 * Serves the document screens by forwarding remote calls (fetch, save, delete, upload, attach and
 * unattach to claims or payments) to the documents store, using the profile repository's device ID
 * as the member ID. Screen state lives in one object that the store returns from get() and
 * replaces through save(). Every setter here reads that object, copies it with some fields changed
 * and saves it back, so each write is a read-modify-write on shared state. The attach calls fall
 * back to IDs kept in that state when the caller passes none. The class also holds fixed limits,
 * file-type and note rules, and list filtering by attachment status and text.
 */
package documents.interactor

import android.graphics.Bitmap
import android.net.Uri
import app.main.core.data.remote.library.DocumentUpload
import app.main.core.data.remote.library.LibraryItemResult
import app.main.core.data.remote.library.LoanRequest
import app.main.core.data.remote.library.MemberLibraryItems
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.example.claims.documents.result.model.AttachmentItem
import com.example.claims.documents.result.model.DocumentAttachment
import com.example.claims.documents.result.model.DocumentLinkArgs
import com.example.claims.documents.result.model.DocumentPreview
import com.example.claims.documents.result.model.DocumentType
import com.example.claims.documents.result.model.LinkedDocument
import com.example.claims.documents.result.model.PreviousScreen
import com.app.mobile.shared.result.providers.ImageLoader2
import com.app.mobile.shared.result.providers.QualtricsBridge
import com.app.mobile.shared.result.providers.UriByteFetcher
import app.main.AccountTypes
import app.account.repository.MemberProfileRepository
import com.mobile.app.repository.documents.DocumentsRepository as DocumentsStore
import runtime.strings.StringDecoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * bitmapProvider is internal rather than private, so it is visible across the module;
 * loadBatchOfPhotos passes this instance to every per-photo load.
 */
class DocumentsInteractorImpl(
    private val documentsRepository: DocumentsStore,
    private val profileRepository: MemberProfileRepository,
    private val inputStreamProvider: UriByteFetcher,
    internal val bitmapProvider: ImageLoader2,
    private val qualtricsProvider: QualtricsBridge,
) : DocumentsRepository {

    companion object {
        /**
         * The limits are only handed out through getters, and this class never compares anything
         * against them. APPROACHING_LIMIT_NUMBER (72) is 90% of LIMIT_NUMBER (80).
         */
        private const val LIMIT_NUMBER = 80
        private const val APPROACHING_LIMIT_NUMBER = 72
        /**
         * Returned by batchSize and also used to size the bitmap slot list in loadBatchOfPhotos.
         */
        private const val BATCH_SIZE = 5
        private const val NOTE_MAX_CHARACTER_LENGTH_LIMIT = 150

        /**
         * The entries are decoded once, when the companion object initialises. isFileTypeSupported
         * matches them as case-insensitive substrings rather than by equality.
         */
        private val VALID_FILE_TYPES = setOf(
            StringDecoder.decode("0sM"),
            StringDecoder.decode("0sm"),
            StringDecoder.decode("0sV"),
            StringDecoder.decode("0si"),
            StringDecoder.decode("0su"),
            StringDecoder.decode("0sB"),
            StringDecoder.decode("0sn")
        )

        /**
         * Only returned by getNoteInvalidCharacters; notes are not checked against this set
         * anywhere in this class.
         */
        private val INVALID_NOTE_CHARS = setOf(
            ';', ':', '?', '/', '*', '{', '}', '&', '-', '=', '!', '#'
        )
    }

    /**
     * The force-refresh flag is passed through unchanged, and the device ID serves as the member
     * ID.
     */
    override suspend fun getDocuments(shouldForceRefreshDocuments: Boolean): ApiResult<MemberLibraryItems> {
        return documentsRepository.getDocuments(profileRepository.getDeviceId(), shouldForceRefreshDocuments)
    }

    override suspend fun saveDocument(
        itemId: Int,
        details: DocumentUpload
    ): ApiResult<Unit> {
        // The item ID and upload details pass through unchanged; only the member ID is added here.
        return documentsRepository.saveDocument(
            memberId = profileRepository.getDeviceId(),
            itemId = itemId,
            documentDetails = details
        )
    }

    override suspend fun deleteDocument(itemId: Int): ApiResult<Unit> {
        return documentsRepository.deleteDocument(
            memberId = profileRepository.getDeviceId(),
            itemId = itemId
        )
    }


    /**
     * The claim ID is resolved in order: the argument, then the claimId stored in the
     * previous-screen info, then a decoded constant. For example, a null argument with a stored
     * value of "C1" gives "C1".
     */
    override suspend fun attachExpenseToDocument(libraryItemId: Int, claimId: String?): ApiResult<Unit> {
        val correctClaimId =
            claimId ?: documentsRepository.get().attachDocumentsPreviousScreenInfo.claimId
            ?: StringDecoder.decode("0s7")

        // LoanRequest is built positionally from the library item ID and the device ID.
        return documentsRepository.attachExpenseToDocument(
            libraryItem = LoanRequest(
                libraryItemId,
                profileRepository.getDeviceId()
            ),
            claimId = correctClaimId
        )

    }

    /**
     * Unlike attaching, unattaching sends no member ID and uses no stored fallback; the caller
     * must supply the claim ID.
     */
    override suspend fun unattachExpenseFromDocument(
        libraryItemId: Int,
        claimId: String
    ): ApiResult<Unit> {
        return documentsRepository.unattachExpenseFromDocument(
            libraryItemId = libraryItemId,
            claimId = claimId
        )
    }

    override suspend fun attachPaymentToDocument(
        libraryItemId: Int,
        paymentId: String?
    ): ApiResult<Unit> {

        // The previous-screen info is read once and reused for both the payment ID fallback and
        // the scheduled item ID.
        val previousInfo = documentsRepository.get().attachDocumentsPreviousScreenInfo
        // Resolved in the same order as the claim ID: the argument, then the stored paymentId,
        // then a decoded constant.
        val correctPaymentId = paymentId ?: previousInfo.paymentId ?: StringDecoder.decode("0sW")

        // A null scheduledItemId is sent as an empty string.
        return documentsRepository.attachPaymentToDocument(
            libraryItem = LoanRequest(
                libraryItemId,
                profileRepository.getDeviceId()
            ),
            paymentId = correctPaymentId,
            scheduledItemId = previousInfo.scheduledItemId.orEmpty()
        )

    }

    override suspend fun unattachPaymentFromDocument(
        libraryItemId: Int,
        paymentId: String
    ): ApiResult<Unit> {
        return documentsRepository.unattachPaymentFromDocument(
            libraryItemId = libraryItemId,
            paymentId = paymentId
        )
    }

    /**
     * The view event is sent before the projects are evaluated. Inside the callback,
     * displayQualtricsSurvey runs once for each project whose result passed, so it can run several
     * times in one evaluation.
     */
    override suspend fun trackQualtricsSurvey(screenName: String) {
        qualtricsProvider.sendViewEvent(screenName)

        qualtricsProvider.evaluateProject { projectsWithResults ->
                for ((project, result) in projectsWithResults!!) {
                    if (result.passed()) { // this survey should be displayed
                        qualtricsProvider.displayQualtricsSurvey()
                    }
                }
            }

    }

    override suspend fun uploadDocument(
        documentUri: String,
        date: String,
        note: String,
        type: Int,
        isImage: Boolean
    ): ApiResult<LibraryItemResult> {
        // If the bytes cannot be read, a failure is returned without calling the repository.
        val documentByteArray = inputStreamProvider.getByteArrayFromUri(documentUri, isImage)
            ?: return ApiResult.ApiFailure(ApiResult.ApiError())
        // Decides the extension that ends the generated document name.
        val format = if (isImage) StringDecoder.decode("0sw") else StringDecoder.decode("0sq")
        val deviceId = profileRepository.getDeviceId()
        // The name is the date, a decoded separator, the device ID, another decoded separator and
        // the format, joined in that order. The upload method is always the mobile label.
        val documentDetails = DocumentUpload(
            memberId = deviceId,
            documentName = date + StringDecoder.decode("0s3") + deviceId + StringDecoder.decode("0sD") + format,
            date = date,
            note = note,
            type = type,
            uploadMethod = AccountTypes.UploadMethod.MOBILE.label
        )
        return documentsRepository.uploadDocument(
            byteArray = documentByteArray,
            details = documentDetails
        )
    }

    /**
     * Straight pass-through; the thumbnail flag is left for the store to interpret.
     */
    override suspend fun getImageByteArray(itemId: Int, isThumbnail: Boolean): ApiResult<ByteArray> {
        return documentsRepository.getImageByteArray(itemId, isThumbnail)
    }

    /**
     * Starts one async job per item in subList inside the caller's scope. Each job gets this
     * interactor, the shared slot list and the item's index. awaitAll suspends until every job has
     * finished.
     */
    override suspend fun loadBatchOfPhotos(
        subList: List<AttachmentItem>,
        scope: CoroutineScope
    ): List<Bitmap> {
        // One slot per photo; each async load writes its bitmap at its own index
        val images = (0..BATCH_SIZE).map { null as Bitmap? }.toMutableList()
        subList.mapIndexed { index, attachmentItem ->
            scope.async(block = LoadBatchOfPhotosLambda(attachmentItem, this, images, index))
        }.awaitAll()
        // Returns the same mutable list that the jobs wrote into, so each bitmap sits at its
        // item's index.
        return images as List<Bitmap>
    }

    /**
     * Set by handleSuccessfulDocumentUpload when the upload began on the documents screen, and
     * cleared by clearUploadedDocumentId.
     */
    override val uploadedDocumentInfo: DocumentPreview?
        get() = documentsRepository.get().uploadedDocumentInfo


    override fun getDocumentsListFromFilters(
        documentList: List<AttachmentItem>,
        selectedDocumentType: DocumentType,
        searchString: String?
    ): List<AttachmentItem> {

        // Filtering runs in two stages: first by attachment status, then by search text.
        var filteredList = documentList

        // Only ATTACHED and UNATTACHED narrow the list; any other type maps to null and skips the
        // status filter.
        val shouldFilterByAttached = when (selectedDocumentType) {
            DocumentType.ATTACHED -> true
            DocumentType.UNATTACHED -> false
            else -> null
        }

        shouldFilterByAttached?.let { filterByAttached ->
            filteredList =
                filteredList.filter { it.isAttached == filterByAttached }
        }

        // A null or empty search returns the list after only the status stage.
        if (searchString.isNullOrEmpty()) return filteredList
        filteredList =
            filteredList.filter {
                // The match is a case-insensitive substring test on the description, so a search
                // for "rec" keeps an item described as "Receipt".
                it.description.contains(
                    searchString,
                    ignoreCase = true
                )
            }
        return filteredList
    }

    override fun isFileTypeSupported(fileType: String): Boolean {
        // Any input containing an entry anywhere, in any case, passes, so a full file name or a
        // longer type string with the entry inside it also passes.
        return VALID_FILE_TYPES.any { validFileType ->
            fileType.contains(validFileType, ignoreCase = true)
        }
    }

    /**
     * The value may be null; the setter saves a copy of the current state with only this field
     * replaced.
     */
    override var isDocumentEnterDetailsCameraAttachMode: Boolean?
        get() = documentsRepository.get().isDocumentEnterDetailsCameraAttachMode
        set(isCamera) {
            val currentState = documentsRepository.get()
            documentsRepository.save(dataWrapper = currentState.copy(isDocumentEnterDetailsCameraAttachMode = isCamera))

        }


    override val selectedDocumentId: Int?
        get() = documentsRepository.get().selectedDocumentId

    /**
     * Overwrites any earlier selection; the getter above reads the value back.
     */
    override fun setSelectedDocumentId(id: Int) {
        val currentState = documentsRepository.get()
        documentsRepository.save(dataWrapper = currentState.copy(selectedDocumentId = id))
    }

    override var viewDocumentInfo: DocumentAttachment?
        get() = documentsRepository.get().viewDocumentData
        set(viewDocumentData) {
            val currentState = documentsRepository.get()
            documentsRepository.save(dataWrapper = currentState.copy(viewDocumentData = viewDocumentData))
        }

    /**
     * The stored value feeds the fallback claim, payment and scheduled-item IDs in the attach
     * methods.
     */
    override var attachDocumentsPreviousScreen: DocumentLinkArgs
        get() = documentsRepository.get().attachDocumentsPreviousScreenInfo
        set(previousScreenInfo) {
            val currentState = documentsRepository.get()
            documentsRepository.save(
                dataWrapper = currentState.copy(
                    attachDocumentsPreviousScreenInfo = previousScreenInfo
                )
            )
        }

    /**
     * Resets the info to the DOCUMENTS screen, leaving every other field at DocumentLinkArgs'
     * constructor defaults. Later attach calls without IDs then resolve their fallbacks from those
     * defaults.
     */
    override fun clearAttachDocumentsPreviousScreenInfo() {
        val currentState = documentsRepository.get()
        documentsRepository.save(
            dataWrapper = currentState.copy(
                attachDocumentsPreviousScreenInfo = DocumentLinkArgs(
                    previousScreen = PreviousScreen.DOCUMENTS
                )
            )
        )
    }


    /**
     * A flag kept in the shared state and changed only through this setter.
     */
    override var expensesAddedForDocumentDetails: Boolean
        get() = documentsRepository.get().isExpensesAddedForDocumentDetails
        set(wasNewExpenseAdded) {
            val currentState = documentsRepository.get()
            documentsRepository.save(
                dataWrapper = currentState.copy(
                    isExpensesAddedForDocumentDetails = wasNewExpenseAdded
                )
            )
        }


    override var paymentAddedForDocumentDetails: Boolean
        get() = documentsRepository.get().isPaymentAddedForDocumentDetails
        set(isPaymentAdded) {
            val currentState = documentsRepository.get()
            documentsRepository.save(
                dataWrapper = currentState.copy(
                    isPaymentAddedForDocumentDetails = isPaymentAdded
                )
            )
        }

    /**
     * Holds a LinkedDocument between reads; each write replaces the whole value.
     */
    override var documentDetailsTempViewState: LinkedDocument
        get() = documentsRepository.get().tempDocumentState
        set(tempState) {
            val currentState = documentsRepository.get()
            documentsRepository.save(
                dataWrapper = currentState.copy(
                    tempDocumentState = tempState
                )
            )
        }


    /**
     * Reads the flag as stored; it is changed only by setShouldReloadMemberDocuments.
     */
    override fun shouldReloadMemberDocuments(): Boolean {
        val currentState = documentsRepository.get()
        return currentState.shouldReloadMemberDocuments
    }

    override fun setShouldReloadMemberDocuments(shouldReloadMemberDocuments: Boolean) {
        val currentState = documentsRepository.get()
        documentsRepository.save(
            dataWrapper = currentState.copy(
                shouldReloadMemberDocuments = shouldReloadMemberDocuments
            )
        )
    }

   override fun showSuccessfulSaveMessage(): Boolean {
       return documentsRepository.get().showSuccessfulSaveMessage

   }

    /**
     * The cached library is set to null. The save and delete messages are always opposite:
     * isDeleted = true gives a delete message and no save message.
     */
    override fun handleSuccessfulDocumentUpdated(isDeleted: Boolean) {
        val currentState = documentsRepository.get()
        documentsRepository.save(
            dataWrapper = currentState.copy(
                library = null,
                showSuccessfulSaveMessage = !isDeleted,
                showSuccessfulDeleteMessage = isDeleted

            )
        )
    }

    /**
     * The library is always cleared. The save message, the attach-now dialog and the preview are
     * set only when the upload began on the documents screen. For example, with
     * isPreviousScreenDocuments = false, both flags become false and uploadedDocumentInfo becomes
     * null.
     */
    override fun handleSuccessfulDocumentUpload(
        itemId: Int,
        isImage: Boolean,
        isPreviousScreenDocuments: Boolean,
        documentUri: String?
    ) {
        val currentState = documentsRepository.get()
        documentsRepository.save(
            dataWrapper = currentState.copy(
                library = null,
                showSuccessfulSaveMessage = isPreviousScreenDocuments,
                showAttachToExpenseNowDialog = isPreviousScreenDocuments,
                uploadedDocumentInfo = if (isPreviousScreenDocuments) DocumentPreview(
                    itemId = itemId,
                    isImage = isImage,
                    documentUri = documentUri

                )
                else {
                    null
                }
            )
        )
    }

    /**
     * Only the library field changes; the message flags and the preview stay as they were.
     */
    override fun clearMemberDocuments() {
        val currentState = documentsRepository.get()
        documentsRepository.save(
            dataWrapper = currentState.copy(
                library = null
            )
        )
    }

    /**
     * Resets all three one-shot UI flags together in a single save.
     */
    override fun clearMessageStates() {
        val currentState = documentsRepository.get()
        documentsRepository.save(
            dataWrapper = currentState.copy(
                showSuccessfulSaveMessage = false,
                showSuccessfulDeleteMessage = false,
                showAttachToExpenseNowDialog = false

            )
        )
    }

    /**
     * Removes the preview left by handleSuccessfulDocumentUpload without touching any other field.
     */
    override fun clearUploadedDocumentId() {
        val currentState = documentsRepository.get()
        documentsRepository.save(
            dataWrapper = currentState.copy(
                uploadedDocumentInfo = null
            )
        )
    }

    override fun getApproachingLimitNumber(): Int {
        return APPROACHING_LIMIT_NUMBER
    }

    override fun getLimitNumber(): Int {
        return LIMIT_NUMBER
    }

    /**
     * The same constant that sizes the slot list in loadBatchOfPhotos.
     */
    override val batchSize: Int
        get() = BATCH_SIZE

    /**
     * Set to true only by handleSuccessfulDocumentUpload, and reset by clearMessageStates.
     */
    override fun showAttachToExpenseNowDialog(): Boolean {
        return documentsRepository.get().showAttachToExpenseNowDialog
    }

    /**
     * Set to true only by handleSuccessfulDocumentUpdated with isDeleted = true.
     */
    override fun showSuccessfulDeleteMessage(): Boolean {
        return documentsRepository.get().showSuccessfulDeleteMessage
    }


    /**
     * Callers enforce this limit; this class never checks note length itself.
     */
    override fun getNoteLengthLimit(): Int {
        return NOTE_MAX_CHARACTER_LENGTH_LIMIT
    }

    override fun getNoteInvalidCharacters(): Set<Char> {
        return INVALID_NOTE_CHARS
    }

    /**
     * The verifyPdf flag passes through to the store, and the returned Uri may be null.
     */
    override suspend fun writeFileAndReturnUri(
        filename: String,
        data: ByteArray,
        verifyPdf: Boolean
    ): Uri? {
        return documentsRepository.writeFileAndReturnUri(
            filename = filename,
            data = data,
            verifyPdf = verifyPdf
        )
    }

}
