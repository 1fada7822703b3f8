/*
 * Exposes document operations such as listing, uploading, saving, deleting, fetching images and
 * linking payments or expenses. Each operation runs a single call to the API service inside a
 * wrapper inherited from ApiRequestHandler, so callers always receive an ApiResult and not a raw
 * response or a thrown error. Only the upload method prepares data before its call.
 */
package com.example.app.data.documents

import android.content.Context

import com.app.mobile.shared.result.providers.AnalyticsTracker
import com.example.app.core.result.monitoring.NetworkStatusProvider
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import app.main.core.data.remote.library.LoanRequest
import app.main.core.data.remote.library.LibraryItem
import app.main.core.data.remote.library.DocumentUpload
import app.main.core.data.remote.library.LibraryItemResult
import app.main.core.data.remote.library.MemberLibraryItems
import com.example.app.common.events.BackgroundEventHandler
import ixvora.n739h8.nZDmA2.sY6vI7.maintenance.MaintenanceStatusSource as ServerMaintenanceObserver
import app.client.core.network.ApiRequestHandler

import runtime.strings.StringDecoder

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Only the API service is kept as a field. The context, network status, analytics, maintenance
 * observer and background event handler are passed straight to ApiRequestHandler, which uses them
 * in its request wrappers.
 */
class DocumentRepository(
    private val documentsAPIService: DocumentApiService,
    context: Context,
    networkStatusProvider: NetworkStatusProvider,
    analytics: AnalyticsTracker,
    serverMaintenanceObserver: ServerMaintenanceObserver,
    backgroundEventHandler: BackgroundEventHandler
) : ApiRequestHandler(
    analytics = analytics,
    context = context,
    networkStatusProvider = networkStatusProvider,
    serverMaintenanceObserver = serverMaintenanceObserver,
    backgroundEventHandler = backgroundEventHandler
), DocumentService {
    override suspend fun deleteDocument(
        memberId: String,
        libraryItem: LibraryItem
    ): ApiResult<Unit> {
        // handleRequest receives the service call as a lambda, so the call runs inside the base
        // handler and its outcome comes back as ApiResult<Unit>.
        return handleRequest {
            documentsAPIService.deleteDocument(memberId, libraryItem)
        }
    }

    override suspend fun getDocuments(memberId: String): ApiResult<MemberLibraryItems> {
        return handleRequest {
            documentsAPIService.getDocuments(memberId)
        }
    }

    override suspend fun getImageByteArray(
        itemId: Int,
        isThumbnail: Boolean
    ): ApiResult<ByteArray> {
        // The streaming variant of the base handler is used here, and it produces the
        // ApiResult<ByteArray> this method returns.
        return handleStreamingRequest {
            documentsAPIService.getImageByteArray(itemId, isThumbnail)
        }
    }

    override suspend fun postDocument(
        byteArray: ByteArray,
        details: DocumentUpload
    ): ApiResult<List<String>> {

        // toMediaTypeOrNull returns null when the decoded text is not a valid media type, and the
        // request body then carries no content type.
        val requestFile = byteArray.toRequestBody(StringDecoder.decode("YYVm").toMediaTypeOrNull())
        // Only documentName is taken from details, as the part's filename. The remaining fields of
        // details are not sent in this request; postDocumentDetails sends them separately.
        val body = MultipartBody.Part.createFormData(StringDecoder.decode("YYVV"), details.documentName, requestFile)

        return handleRequest {
            documentsAPIService.postDocument(body)
        }
    }

    override suspend fun postDocumentDetails(details: DocumentUpload): ApiResult<LibraryItemResult> {
        return handleRequest {
            documentsAPIService.postDocumentDetails(details)
        }
    }

    /**
     * The item is passed as a LoanRequest together with both string ids, unlike the unattach
     * methods, which take a numeric libraryItemId.
     */
    override suspend fun attachPaymentToDocument(
        libraryItem: LoanRequest,
        paymentId: String,
        scheduledItemId: String
    ): ApiResult<Unit> {
        return handleRequest {
            documentsAPIService.attachPaymentToDocument(libraryItem, paymentId, scheduledItemId)
        }
    }

    override suspend fun saveDocument(
        memberId: String,
        libraryItem: LibraryItem
    ): ApiResult<Unit> {
        return handleRequest {
            documentsAPIService.saveDocument(memberId, libraryItem)
        }
    }

    override suspend fun unattachExpenseFromDocument(
        libraryItemId: Int,
        claimId: String
    ): ApiResult<Unit> {
        return handleRequest {
            documentsAPIService.unattachExpenseFromDocument(libraryItemId, claimId)
        }
    }

    override suspend fun unattachPaymentFromDocument(
            libraryItemId: Int,
        paymentId: String
    ): ApiResult<Unit> {
        return handleRequest {
            documentsAPIService.unattachPaymentFromDocument(libraryItemId, paymentId)
        }
    }

    /**
     * Mirrors attachPaymentToDocument but links a claimId instead of a payment and scheduled item.
     */
    override suspend fun attachExpenseToDocument(
        libraryItem: LoanRequest,
        claimId: String,
    ): ApiResult<Unit> {
        return handleRequest {
            documentsAPIService.attachExpenseToDocument(libraryItem, claimId)
        }
    }

}
