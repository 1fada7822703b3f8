/*
 * Declares the suspending operations for a member's documents: uploading a document's bytes with
 * its details, saving, deleting and listing library items, fetching image bytes, and attaching
 * items to or detaching them from expenses and payments. Every call returns its payload wrapped in
 * ApiResult, and Unit where no payload comes back.
 */
package com.example.app.data.documents

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import app.main.core.data.remote.library.DocumentUpload
import app.main.core.data.remote.library.LibraryItem
import app.main.core.data.remote.library.LibraryItemResult
import app.main.core.data.remote.library.LoanRequest
import app.main.core.data.remote.library.MemberLibraryItems

interface DocumentService {

    suspend fun postDocument(
        byteArray : ByteArray,
        details: DocumentUpload
    ) : ApiResult<List<String>>

    suspend fun postDocumentDetails(
        details: DocumentUpload
    ) : ApiResult<LibraryItemResult>

    suspend fun saveDocument(
        memberId: String,
        libraryItem: LibraryItem
    ) : ApiResult<Unit>

    suspend fun deleteDocument(
        memberId: String,
        libraryItem: LibraryItem
    ) : ApiResult<Unit>

    suspend fun getDocuments(
        memberId: String
    ) : ApiResult<MemberLibraryItems>

    /**
     * The detach calls take the item's Int id rather than a whole LibraryItem.
     */
    suspend fun unattachExpenseFromDocument(
        libraryItemId: Int,
        claimId: String
    ) : ApiResult<Unit>

    suspend fun unattachPaymentFromDocument(
        libraryItemId: Int,
        paymentId: String
    ) : ApiResult<Unit>

    /**
     * isThumbnail is true when a caller leaves it out.
     */
    suspend fun getImageByteArray(
        itemId: Int,
        isThumbnail: Boolean = true
    ) : ApiResult<ByteArray>

    suspend fun attachExpenseToDocument(
        libraryItem: LoanRequest,
        claimId: String,
    ) : ApiResult<Unit>

    /**
     * Unlike attachExpenseToDocument, this call also needs a scheduledItemId alongside the
     * paymentId.
     */
    suspend fun attachPaymentToDocument(
        libraryItem: LoanRequest,
        paymentId: String,
        scheduledItemId: String
    ) : ApiResult<Unit>
}
