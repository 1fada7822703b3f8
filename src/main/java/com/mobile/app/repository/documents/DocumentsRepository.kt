/*
 * Declares document library operations for a member. It keeps one AttachDocumentsUiState through
 * save, get and clear. Suspend calls list, fetch image bytes for, save, delete and upload
 * documents. Other calls attach or detach a payment or a claim expense on a library item.
 */
package com.mobile.app.repository.documents

import android.net.Uri
import app.main.core.data.remote.library.DocumentUpload
import app.main.core.data.remote.library.LibraryItemResult
import app.main.core.data.remote.library.LoanRequest
import app.main.core.data.remote.library.MemberLibraryItems
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult as ConfirmResult
import com.example.claims.documents.result.model.AttachDocumentsUiState

interface DocumentsRepository {

    fun save(dataWrapper: AttachDocumentsUiState)

    fun get(): AttachDocumentsUiState

    fun clear()

    /**
     * Get documents
     * @param memberId
     * @param shouldForceRefreshDocuments forces the documents to be refreshed; defaults to false.
     */
    suspend fun getDocuments(
        memberId: String,
        shouldForceRefreshDocuments: Boolean = false,
    ): ConfirmResult<MemberLibraryItems>

    /**
     * isThumbnail defaults to true, so a call with only itemId asks for the thumbnail; pass false
     * for anything else.
     */
    suspend fun getImageByteArray(
        itemId: Int,
        isThumbnail: Boolean = true,
    ): ConfirmResult<ByteArray>

    suspend fun saveDocument(
        memberId: String,
        itemId: Int,
        documentDetails: DocumentUpload,
    ): ConfirmResult<Unit>

    /**
     * Attaching takes the whole LoanRequest item, while the matching unattach calls take only its
     * Int id.
     */
    suspend fun attachPaymentToDocument(
        libraryItem: LoanRequest,
        paymentId: String,
        scheduledItemId: String,
    ): ConfirmResult<Unit>

    suspend fun unattachPaymentFromDocument(
        libraryItemId: Int,
        paymentId: String,
    ): ConfirmResult<Unit>

    suspend fun attachExpenseToDocument(
        libraryItem: LoanRequest,
        claimId: String,
    ): ConfirmResult<Unit>

    suspend fun unattachExpenseFromDocument(
        libraryItemId: Int,
        claimId: String,
    ): ConfirmResult<Unit>

    suspend fun deleteDocument(
        memberId: String,
        itemId: Int,
    ): ConfirmResult<Unit>

    suspend fun uploadDocument(
        byteArray: ByteArray,
        details: DocumentUpload,
    ): ConfirmResult<LibraryItemResult>

    /**
     * Unlike the other suspend calls, this returns a bare nullable Uri with no result wrapper, so
     * null is the only failure signal. verifyPdf defaults to false.
     */
    suspend fun writeFileAndReturnUri(
        filename: String,
        data: ByteArray,
        verifyPdf: Boolean = false,
    ): Uri?
}
