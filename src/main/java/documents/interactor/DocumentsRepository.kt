package documents.interactor

import android.graphics.Bitmap
import android.net.Uri
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult as ConfirmResult
import com.example.claims.documents.result.model.AttachmentItem
import com.example.claims.documents.result.model.DocumentAttachment
import com.example.claims.documents.result.model.DocumentLinkArgs
import com.example.claims.documents.result.model.DocumentPreview
import com.example.claims.documents.result.model.DocumentType
import com.example.claims.documents.result.model.LinkedDocument
import app.main.core.data.remote.library.DocumentUpload
import app.main.core.data.remote.library.LibraryItemResult
import app.main.core.data.remote.library.MemberLibraryItems
import kotlinx.coroutines.CoroutineScope

/**
 * Contains methods to interact with document data
 */
interface DocumentsRepository {
    /**
     * Retrieves info about the screen from which the documents flow was opened
     */
    var attachDocumentsPreviousScreen: DocumentLinkArgs

    /**
     * Retrieves the id of the currently selected document
     */
    val selectedDocumentId: Int?

    /**
     * Returns whether the document details are entered in camera attach mode
     */
    var isDocumentEnterDetailsCameraAttachMode: Boolean?

    /**
     * Returns the list of documents matching the filter options
     * @param documentList List<AttachmentItem> - Documents to filter
     * @param selectedDocumentType DocumentType
     * @param searchString String
     * @return List<AttachmentItem> - Filtered list
     */
    fun getDocumentsListFromFilters(
        documentList: List<AttachmentItem>,
        selectedDocumentType: DocumentType,
        searchString: String?
    ): List<AttachmentItem>

    /**
     * Returns list of characters that are not allowed for user input
     */
    fun getNoteInvalidCharacters(): Set<Char>

    /**
     * Retrieves the max length limit for the note field
     */
    fun getNoteLengthLimit(): Int

    /**
     * Retrieves the number of photos loaded in one batch
     */
    val batchSize: Int

    /**
     * Retrieves the max number of files the user can upload before getting a warning
     */
    fun getApproachingLimitNumber(): Int

    /**
     * Retrieves the max number of files that the user can upload
     */
    fun getLimitNumber(): Int

    /**
     * Retrieves the info of the currently uploaded Document
     */
    val uploadedDocumentInfo: DocumentPreview?

    /**
     * Retrieves the data of the uploaded document being viewed
     */
    var viewDocumentInfo: DocumentAttachment?

    /**
     * Retrieves the temporary view state of the document details
     */
    var documentDetailsTempViewState: LinkedDocument


    /**
     * Saves the data of the uploaded document being viewed
     * @param viewDocumentData the new document data
     */

    /**
     * Saves the temporary view state of the document details
     * @param tempState the document data that will be edited
     */

    /**
     * Sets info about the screen from which the documents flow was opened
     * @param info info object of the previous screen
     */

    /**
     * Sets whether the document details are entered in camera attach mode
     * @param isCamera true when attaching with the camera
     */

    /**
     * Retrieves the list of member documents
     * @param shouldForceRefreshDocuments - true to force a refresh instead of using the last retrieved documents
     */
    suspend fun getDocuments(shouldForceRefreshDocuments: Boolean = false): ConfirmResult<MemberLibraryItems>

    /**
     * Deletes the document with the given item id
     */
    suspend fun deleteDocument(itemId: Int): ConfirmResult<Unit>

    /**
     * Saves the details of the document with the given item id
     */
    suspend fun saveDocument(itemId: Int, details: DocumentUpload): ConfirmResult<Unit>

    /**
     * Handles a successfully updated document
     * @param isDeleted - true if the document was deleted
     */
    fun handleSuccessfulDocumentUpdated(isDeleted: Boolean)

    /**
     * Handles a successfully uploaded document
     */
    fun handleSuccessfulDocumentUpload(
        itemId: Int,
        isImage: Boolean,
        isPreviousScreenDocuments: Boolean,
        documentUri: String? = null
    )

    /**
     * Resets the message states
     */
    fun clearMessageStates()

    /**
     * Uploads the new document
     * @param documentUri - uri of the image/file to upload
     * @param date - date of the document
     * @param note - note entered with the document
     * @param type - type of the document
     * @param isImage - true if uploading an image
     */
    suspend fun uploadDocument(
        documentUri: String,
        date: String,
        note: String,
        type: Int,
        isImage: Boolean
    ): ConfirmResult<LibraryItemResult>

    /**
     * Attaches a member document to a payment
     * @param libraryItemId - library item id of document to attach
     * @param paymentId - payment id of payment to attach to
     */
    suspend fun attachPaymentToDocument(
        libraryItemId: Int,
        paymentId: String? = null
    ): ConfirmResult<Unit>

    /**
     * Attaches an expense to a document
     * @param libraryItemId item to attach to
     * @param claimId expense to attach
     */
    suspend fun attachExpenseToDocument(
        libraryItemId: Int,
        claimId: String? = null
    ): ConfirmResult<Unit>

    /**
     * Removes the expense from the document
     * @param libraryItemId - library item id of document to remove expense from
     * @param claimId - id of the expense to remove
     */
    suspend fun unattachExpenseFromDocument(
        libraryItemId: Int,
        claimId: String
    ): ConfirmResult<Unit>

    /**
     * Removes the payment from the document
     * @param libraryItemId - library item id of document to remove payment from
     * @param paymentId - payment id of payment to remove
     */
    suspend fun unattachPaymentFromDocument(
        libraryItemId: Int,
        paymentId: String
    ): ConfirmResult<Unit>

    /**
     * Sets the flag to indicate whether should reload documents
     * @param shouldReloadMemberDocuments - boolean flag
     */
    fun setShouldReloadMemberDocuments(shouldReloadMemberDocuments: Boolean)

    /**
     * Returns boolean for whether to reload documents screen
     * @return true if documents need to be re-retrieved
     *         false if the saved document list should be used
     */
    fun shouldReloadMemberDocuments(): Boolean

    /**
     * @return true if expenses were added for the document details, false otherwise
     */
    var expensesAddedForDocumentDetails: Boolean

    /**
     * Sets whether expenses were added for the document details
     * @param wasNewExpenseAdded true if a new expense was added, false otherwise
     */

    /**
     * @return true if a payment was added for the document details, false otherwise
     */
    var paymentAddedForDocumentDetails: Boolean

    /**
     * Sets whether a payment was added for the document details
     * @param isPaymentAddedForDocumentDetails true if a payment was added, false otherwise
     */

    /**
     * Sets the document by id
     * @param id id of the document
     */
    fun setSelectedDocumentId(id : Int)

    /**
     * Clears the uploaded document id
     */
    fun clearUploadedDocumentId()

    /**
     * Retrieves a photo based on the passed in library id
     * @param itemId - library item id of the photo to retrieve
     * @param isThumbnail - true if we want to retrieve the small thumbnail version of the photo
     * @return retrieved photo result
     */
    suspend fun getImageByteArray(
        itemId: Int,
        isThumbnail: Boolean = true
    ): ConfirmResult<ByteArray>

    /**
     * Retrieves a batch of photos based on the passed in documents
     * @param subList - list of attachment items to retrieve photos for
     * @param scope - coroutine scope in which photos should be retrieved
     * @return list of retrieved photos
     */
    suspend fun loadBatchOfPhotos(
        subList: List<AttachmentItem>,
        scope: CoroutineScope
    ): List<Bitmap>

    /**
     * Retrieves value indicating whether a dialog asking the user if they want to attach the
     * expense immediately should be shown
     * @return true if we should show the dialog, false otherwise
     */
    fun showAttachToExpenseNowDialog(): Boolean

    /**
     * Retrieves boolean indicating if the success message for a deleted document should be shown
     * @return true if an item was deleted and should show success with deletion of document
     */
    fun showSuccessfulDeleteMessage(): Boolean

    /**
     * Retrieves boolean indicating if an item was saved and should show success in creating document
     * @return true if an item was saved and should show success in saving the document
     */
    fun showSuccessfulSaveMessage(): Boolean

    /**
     * Checks if file type is supported when uploading or attaching a document
     * @param fileType - type of the file to check
     */
    fun isFileTypeSupported(
        fileType: String
    ): Boolean

    /**
     * Writes the file and returns its uri
     * @param filename  name of the file to generate
     * @param data Byte Array of the file to be saved
     * @param verifyPdf whether the file should be verified as a pdf
     */
    suspend fun writeFileAndReturnUri(
        filename: String,
        data: ByteArray,
        verifyPdf: Boolean = false
    ): Uri?

    /**
     * Clears Documents data
     */
    fun clearMemberDocuments()

    /**
     * Tracks the Qualtrics survey for the given screen
     */
    suspend fun trackQualtricsSurvey(screenName: String)

    /**
     * Clears AttachDocumentsPreviousScreen and any related errors information
     * after closing a sub-flow from AttachDocumentsPreviousScreen
     */
    fun clearAttachDocumentsPreviousScreenInfo()
}
