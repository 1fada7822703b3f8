/*
 * Forwards each commuter-benefit request to the CommuterApi service: summaries, recent
 * transactions, account details, claims, pay-me-back election history and the feature toggle.
 * Every method wraps its service call in handleRequest, inherited from ApiRequestHandler, so all
 * results come back as ApiResult. The context, network status provider, analytics tracker,
 * maintenance observer and background event handler are only handed to that base class. The
 * receipt upload is the one method that builds its own request, turning raw bytes into a multipart
 * part before delegating.
 */
package com.fenrolor.mobile.network.payments.commuter

import android.content.Context

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.shared.result.providers.AnalyticsTracker
import com.example.app.core.result.monitoring.NetworkStatusProvider
import app.insurance.member.data.remote.payments.model.ClaimReceiptUpload
import app.insurance.member.data.remote.payments.model.ClaimFormId
import app.insurance.member.data.remote.payments.model.TransactionQuery
import app.insurance.member.data.remote.payments.model.OperationResult
import app.insurance.member.data.remote.payments.model.TransactionResponse
import app.insurance.member.data.remote.payments.model.FeatureToggle
import app.insurance.member.data.remote.payments.model.TransitPlanSummary
import app.insurance.member.data.remote.payments.model.TransactionResult
import app.insurance.member.data.remote.payments.model.AccountSummary
import app.insurance.member.data.remote.payments.model.DeductionTransaction
import app.insurance.member.data.remote.payments.model.BenefitClaim
import app.insurance.member.data.remote.payments.model.BenefitQuery
import app.insurance.member.data.remote.payments.model.BenefitTransaction
import app.insurance.member.data.remote.payments.model.PayMeBackResponse
import app.insurance.member.data.remote.payments.model.ClaimsResponse
import app.insurance.member.data.remote.payments.model.ClaimResult
import app.insurance.member.data.remote.payments.model.ProviderResult
import com.example.app.common.events.BackgroundEventHandler
import ixvora.n739h8.nZDmA2.sY6vI7.maintenance.MaintenanceStatusSource as ServerMaintenanceObserver
import app.client.core.network.ApiRequestHandler

import runtime.strings.StringDecoder

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Implements CommuterApiContract, and its only stored field is the service reference. Each call is
 * therefore independent here, with no required order between methods.
 */
class CommuterRemoteDataSource(
    private val commuterAPIService: CommuterApi,
    context: Context,
    networkStatusProvider: NetworkStatusProvider,
    analytics: AnalyticsTracker,
    serverMaintenanceObserver: ServerMaintenanceObserver,
    backgroundEventHandler: BackgroundEventHandler
) : ApiRequestHandler(
    context = context,
    networkStatusProvider = networkStatusProvider,
    analytics = analytics,
    serverMaintenanceObserver = serverMaintenanceObserver,
    backgroundEventHandler = backgroundEventHandler
),
    CommuterApiContract {

    /**
     * The DeductionTransaction goes to the service unchanged as the request for the default
     * provider; any checks on it happen outside this class.
     */
    override suspend fun getDefaultProvider(providerRequestDTO: DeductionTransaction): ApiResult<ProviderResult> {
        return handleRequest { commuterAPIService.getDefaultProvider(providerRequestDTO) }
    }

    override suspend fun getCommuterSummary(): ApiResult<List<AccountSummary>> {
        return handleRequest { commuterAPIService.getCommuterSummary() }
    }

    override suspend fun getCommuterRecentTransactions(): ApiResult<List<BenefitTransaction>> {
        return handleRequest { commuterAPIService.getCommuterRecentTransactions() }
    }

    override suspend fun getCommuterAccountDetails(): ApiResult<List<TransitPlanSummary>> {
        return handleRequest { commuterAPIService.getCommuterAccountDetails() }
    }

    /**
     * The BenefitClaim is sent as given, and the service's TransactionResult comes back inside the
     * ApiResult from handleRequest.
     */
    override suspend fun addNewClaim(newClaim: BenefitClaim) : ApiResult<TransactionResult> {
        return handleRequest { commuterAPIService.addNewClaim(newClaim) }
    }

    override suspend fun getCommuterEnabled(): ApiResult<FeatureToggle> {
        return handleRequest { commuterAPIService.getCommuterEnabled() }
    }

    // Uploads the receipt bytes as a multipart form part for the claim form
    override suspend fun sendClaimReceipt(
        claimReceiptRequest: ClaimReceiptUpload,
        uriByteArray: ByteArray
    ): ApiResult<OperationResult> {
        // The media type and the form field name are decoded from encoded strings on every call.
        // If the decoded text is not a valid media type, toMediaTypeOrNull returns null and the
        // body is sent without a content type.
        val mimeType = StringDecoder.decode("YYFp")
        val requestBody =
            uriByteArray.toRequestBody(mimeType.toMediaTypeOrNull())

        // fileName may be null, in which case createFormData writes only the field name into the
        // part's Content-Disposition header, with no filename.
        val fileName: String? = claimReceiptRequest.documents.fileName
        val docFormDataPart = MultipartBody.Part.createFormData(
            StringDecoder.decode("YYFP"),
            fileName, requestBody
        )
        // The multipart part is built before handleRequest runs, so the wrapped call only sends
        // that part together with the claim form id taken from receiptData.
        return handleRequest {
            commuterAPIService.sendClaimReceipt(
                docFormDataPart,
                claimReceiptRequest.receiptData.claimFormId
            )
        }
    }

    override suspend fun getClaimDetails(claimDetailsRequest: TransactionQuery): ApiResult<ClaimResult> {
        return handleRequest {
            commuterAPIService.getClaimDetails(claimDetailsRequest)
        }
    }

    /**
     * benefitType is passed as a raw Int with no range check here, so whatever value the caller
     * gives reaches the service.
     */
    override suspend fun getPmbElectionHistory(benefitType: Int): ApiResult<PayMeBackResponse> {
        return handleRequest { commuterAPIService.getPmbElectionHistory(benefitType) }
    }

    override suspend fun getPmbElectionClaims(electionMonthDetailsRequest: BenefitQuery): ApiResult<ClaimsResponse> {
        return handleRequest { commuterAPIService.getPmbElectionClaims(electionMonthDetailsRequest) }
    }

    /**
     * Used when a claim has no receipt: only the ClaimFormId is sent, with no multipart body,
     * unlike sendClaimReceipt.
     */
    override suspend fun sendClaimWithNoReceipt(claim: ClaimFormId): ApiResult<TransactionResponse>{
        return handleRequest { commuterAPIService.sendClaimWithNoReceipt(claim) }
    }

}
