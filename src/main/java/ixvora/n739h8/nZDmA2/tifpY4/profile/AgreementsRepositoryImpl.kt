/*
 * Serves agreement data by forwarding each AgreementApi call to the injected AgreementApiService
 * inside the inherited handleRequest wrapper, and returns that wrapper's result unchanged. The
 * Android and monitoring dependencies are not kept as fields; they are only handed to the
 * ApiRequestHandler superclass, so any connectivity, maintenance or analytics handling around a
 * request happens there rather than in this class.
 */
package ixvora.n739h8.nZDmA2.tifpY4.profile

import android.content.Context

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.example.app.core.result.monitoring.NetworkStatusProvider
import com.app.mobile.shared.result.providers.AnalyticsTracker
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.nwUiB5.yCM2e7.AgreementDetails
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.nwUiB5.yCM2e7.AgreementDocument
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.nwUiB5.yCM2e7.AgreementStatus
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.nwUiB5.yCM2e7.SignedAgreement
import com.example.app.common.events.BackgroundEventHandler
import ixvora.n739h8.nZDmA2.sY6vI7.maintenance.MaintenanceStatusSource as ServerMaintenanceObserver
import app.client.core.network.ApiRequestHandler

import runtime.strings.StringDecoder

/**
 * Only the service is stored as a property; every other constructor parameter exists solely to
 * build the superclass.
 */
class AgreementsRepositoryImpl (
    private val agreementsAPIService: AgreementApiService,
    context: Context,
    networkStatusProvider: NetworkStatusProvider,
    analytics: AnalyticsTracker,
    serverMaintenanceObserver: ServerMaintenanceObserver,
    backgroundEventHandler: BackgroundEventHandler
): ApiRequestHandler(context=context, networkStatusProvider=networkStatusProvider, analytics=analytics, serverMaintenanceObserver = serverMaintenanceObserver, backgroundEventHandler = backgroundEventHandler), AgreementApi {
    override suspend fun getAgreementDetail(agreementType: String): ApiResult<AgreementDocument> {
        return handleRequest {
            // The first argument is a fixed string produced at run time by StringDecoder; the
            // caller's agreement type follows it unchanged.
            agreementsAPIService.getAgreementDetail(StringDecoder.decode("YYkJ"), agreementType)
        }
    }
    override suspend fun getReviewableAgreements(): ApiResult<List<AgreementDetails>>{
        return handleRequest {
            agreementsAPIService.getReviewableAgreements()
        }
    }
    override suspend fun getSignedAgreements(): ApiResult<List<SignedAgreement>>{
        return handleRequest {
            agreementsAPIService.getSignedAgreements()
        }
    }
    /**
     * Sends the given status object as it is, and a successful result carries no payload.
     */
    override suspend fun setAgreementAction(agreementAction: AgreementStatus): ApiResult<Unit>{
        return handleRequest {
            agreementsAPIService.setAgreementAction(agreementAction)
        }
    }
}
