/*
 * Wraps a remote document service with two in-memory caches: one holds the attach-documents UI
 * state, including the member's library, and the other maps item ids to thumbnail bytes. Library
 * and thumbnail reads are served from these caches when possible and written back after a
 * successful service call. Delete and save first look up the full library item by id, then send it
 * to the service. Successful attach and detach calls clear the cached library so the next read
 * refetches it. Uploading sends the file bytes first, then the details carrying the first returned
 * cache key.
 */
package app.documents.repository

import android.net.Uri
import app.main.core.data.remote.library.DocumentUpload
import app.main.core.data.remote.library.LibraryItem
import app.main.core.data.remote.library.LibraryItemResult
import app.main.core.data.remote.library.LoanRequest
import app.main.core.data.remote.library.MemberLibraryItems
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult.ApiError
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult.ApiFailure
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult.ApiSuccess
import com.example.claims.documents.result.model.AttachDocumentsUiState
import com.example.app.data.documents.DocumentService
import app.cookies.PdfCache
import app.state.documents.DocumentsStore
import app.state.documents.ThumbnailsStore
import com.mobile.app.repository.documents.DocumentsRepository as DocumentRepositoryContract
import runtime.strings.StringDecoder

/**
 * Keeps no state of its own; every cache read and write goes through the injected stores, and PDF
 * writing is passed to the file cache.
 */
class DocumentRepository(
    private val documentsService: DocumentService,
    private val documentsMemoryStorage: DocumentsStore,
    private val documentThumbnailsMemoryStorage: ThumbnailsStore,
    private val filePersistentStorage: PdfCache,
) : DocumentRepositoryContract {

    override fun get(): AttachDocumentsUiState = documentsMemoryStorage.get()

    override fun save(dataWrapper: AttachDocumentsUiState) = documentsMemoryStorage.save(dataWrapper)

    /**
     * Both memory stores are emptied, while files written through the PDF cache are left in place.
     */
    override fun clear() {
        documentsMemoryStorage.clear()
        documentThumbnailsMemoryStorage.clear()
    }

    override suspend fun getDocuments(memberId: String, shouldForceRefreshDocuments: Boolean): ApiResult<MemberLibraryItems> {
        val cachedState = documentsMemoryStorage.get()
        // With force off and a library cached, no request is made; with force on, or no library
        // cached, the service is called.
        if (!shouldForceRefreshDocuments && cachedState.library != null) return ApiSuccess(cachedState.library)
        return documentsService.getDocuments(memberId = memberId)
                .also { apiResult ->
                    if (apiResult is ApiSuccess) {
                        val data = apiResult.data
                        // Only a success updates the cache; a failure leaves the stored state
                        // unchanged and is returned as is.
                        documentsMemoryStorage.save(cachedState.copy(library = data))
                    }
                }
    }

    override suspend fun deleteDocument(memberId: String, itemId: Int): ApiResult<Unit> {
        // If no library list holds the id, a failure carrying the itemId in its message is
        // returned and the service is never called.
        val document = findLibraryItem(memberId, itemId)
                ?: return ApiFailure(ApiError(message = StringDecoder.decode("YYJm") + itemId + StringDecoder.decode("YYJV")))
        return documentsService.deleteDocument(memberId, document)
    }

    override suspend fun saveDocument(memberId: String, itemId: Int, documentDetails: DocumentUpload): ApiResult<Unit> {
        val document = findLibraryItem(memberId, itemId)
                ?: return ApiFailure(ApiError(message = StringDecoder.decode("YYJp") + itemId + StringDecoder.decode("YYJP")))
        // The upload's single date fills both date and serviceDate, and its note becomes the
        // description; all other fields of the found item are kept.
        val mappedDocument = document.copy(
                type = documentDetails.type,
                description = documentDetails.note,
                date = documentDetails.date,
                serviceDate = documentDetails.date,
        )
        return documentsService.saveDocument(memberId, mappedDocument)
    }

    override suspend fun getImageByteArray(itemId: Int, isThumbnail: Boolean): ApiResult<ByteArray> {
        // Full-size images bypass the thumbnail cache: they are neither looked up nor stored.
        if (!isThumbnail) return documentsService.getImageByteArray(itemId, isThumbnail = false)

        val cachedMap = documentThumbnailsMemoryStorage.get().toMutableMap()
        val cachedByteArray = cachedMap[itemId]
        // A cached thumbnail is returned at once without a request.
        if (cachedByteArray != null) return ApiSuccess(cachedByteArray)

        // The service is called without isThumbnail here, so its default for that parameter
        // applies.
        return documentsService.getImageByteArray(itemId).also { apiResult ->
            if (apiResult is ApiSuccess) {
                val data = apiResult.data
                // A copy of the stored map gets the entry and is then saved back as a whole.
                cachedMap[itemId] = data
                documentThumbnailsMemoryStorage.save(cachedMap)
            }
        }
    }

    override suspend fun writeFileAndReturnUri(filename: String, data: ByteArray, verifyPdf: Boolean): Uri? {
        // Any null Uri from the cache is passed straight back to the caller.
        return filePersistentStorage.writePdfFileAndReturnUri(filename, data, verifyPdf)
    }

    // Searches the cached library, or a freshly loaded one when nothing is cached, for the item with this id.
    private suspend fun findLibraryItem(memberId: String, itemId: Int): LibraryItem? {
        val cachedState = documentsMemoryStorage.get()
        // Unlike getDocuments, a library loaded here is not saved to the store; a failed load
        // gives null, so the search finds nothing.
        val library = cachedState.library ?: documentsService.getDocuments(memberId).dataOrNull
        return library
                ?.let { item -> item.linkedLibraryItems + item.unlinkedLibraryItems + item.allLibraryItems }
                ?.find { item -> item.libraryItemId == itemId }
    }

    override suspend fun unattachExpenseFromDocument(libraryItemId: Int, claimId: String): ApiResult<Unit> {
        val apiResponse = documentsService.unattachExpenseFromDocument(libraryItemId, claimId)
        if (apiResponse is ApiSuccess) {
            val data = apiResponse.data
            val cachedState = documentsMemoryStorage.get()
            // Detaching clears the cached library and raises shouldReloadMemberDocuments, so the
            // next getDocuments goes to the service and observers can tell a reload is due.
            documentsMemoryStorage.save(cachedState.copy(library = null, shouldReloadMemberDocuments = true))
        }
        return apiResponse
    }

    /**
     * Works like unattachExpenseFromDocument: on success it clears the library and raises
     * shouldReloadMemberDocuments.
     */
    override suspend fun unattachPaymentFromDocument(libraryItemId: Int, paymentId: String): ApiResult<Unit> {
        val apiResponse = documentsService.unattachPaymentFromDocument(libraryItemId, paymentId)
        if (apiResponse is ApiSuccess) {
            val data = apiResponse.data
            val cachedState = documentsMemoryStorage.get()
            documentsMemoryStorage.save(cachedState.copy(library = null, shouldReloadMemberDocuments = true))
        }
        return apiResponse
    }

    override suspend fun attachExpenseToDocument(libraryItem: LoanRequest, claimId: String): ApiResult<Unit> {
        return documentsService.attachExpenseToDocument(libraryItem, claimId).also { apiResponse ->
            if (apiResponse is ApiSuccess) {
                val data = apiResponse.data
                val cachedState = documentsMemoryStorage.get()
                // Attaching clears the library so the next read refetches, but, unlike detaching,
                // it leaves shouldReloadMemberDocuments unchanged.
                documentsMemoryStorage.save(cachedState.copy(library = null))
            }
        }
    }

    /**
     * Works like attachExpenseToDocument: on success it clears the library and leaves the reload
     * flag as it was.
     */
    override suspend fun attachPaymentToDocument(libraryItem: LoanRequest, paymentId: String, scheduledItemId: String): ApiResult<Unit> {
        return documentsService.attachPaymentToDocument(libraryItem, paymentId, scheduledItemId).also { apiResponse ->
            if (apiResponse is ApiSuccess) {
                val data = apiResponse.data
                val cachedState = documentsMemoryStorage.get()
                documentsMemoryStorage.save(cachedState.copy(library = null))
            }
        }
    }

    override suspend fun uploadDocument(byteArray: ByteArray, details: DocumentUpload): ApiResult<LibraryItemResult> {
        val cacheKeysResult = documentsService.postDocument(byteArray, details)
        return if (cacheKeysResult.isSuccess) {
            val cacheKeys = cacheKeysResult.dataOrNull
            // Only the first returned key is used; a null or empty list leaves details.cacheKey as
            // the caller set it.
            if (!cacheKeys.isNullOrEmpty()) {
                details.cacheKey = cacheKeys[0]
            }
            // The result of the details call, whether success or failure, becomes the result of
            // the whole upload.
            documentsService.postDocumentDetails(details)
        } else {
            // A failed file post is returned as a new ApiFailure built from the first call's
            // error, and the details are never sent.
            ApiFailure(cacheKeysResult.errorOrNull!!)
        }
    }
}
