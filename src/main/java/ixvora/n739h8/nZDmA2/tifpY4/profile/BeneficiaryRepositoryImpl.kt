/*
 * Implements BeneficiaryService by passing each call to BeneficiaryApi inside handleRequest, which
 * it inherits from ApiRequestHandler. The constructor hands the context, network status provider,
 * analytics tracker, maintenance observer and background event handler straight to that base
 * class. It keeps only the API as its own field. No method adds logic of its own, so changes to
 * request handling belong in ApiRequestHandler or in the API.
 */
package ixvora.n739h8.nZDmA2.tifpY4.profile

import android.content.Context

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.shared.result.providers.AnalyticsTracker
import com.example.app.core.result.monitoring.NetworkStatusProvider
import com.mobile.app.data.remote.account.beneficiary.Beneficiary
import com.mobile.app.data.remote.account.beneficiary.BeneficiaryDesignation
import com.example.app.common.events.BackgroundEventHandler
import ixvora.n739h8.nZDmA2.sY6vI7.maintenance.MaintenanceStatusSource as ServerMaintenanceObserver
import app.client.core.network.ApiRequestHandler

/**
 * Implementation of [BeneficiaryService].
 *
 * This class fulfills our promise of all repository functions to return an [ApiResult].
 */
class BeneficiaryRepositoryImpl(
    private val beneficiaryAPIService: BeneficiaryApi,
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
    BeneficiaryService {

    /**
     * The API call sits in a lambda, so handleRequest decides when and how it runs, and the list
     * is passed on unchanged.
     */
    override suspend fun deleteBeneficiaryInfo(beneficiaries: List<Beneficiary>): ApiResult<Unit> =
        handleRequest { beneficiaryAPIService.deleteBeneficiaryInfo(beneficiaries) }

    override suspend fun getBeneficiaryInfo(): ApiResult<List<Beneficiary>> =
        handleRequest { beneficiaryAPIService.getBeneficiaryInfo() }

    override suspend fun saveBeneficiaryInfo(beneficiaries: List<Beneficiary>): ApiResult<Unit> =
        handleRequest { beneficiaryAPIService.saveBeneficiaryInfo(beneficiaries) }

    /**
     * Unlike the save and delete calls, this one yields a String payload inside ApiResult rather
     * than Unit.
     */
    override suspend fun setBeneficiaryDesignationType(designation: BeneficiaryDesignation): ApiResult<String> =
        handleRequest { beneficiaryAPIService.setBeneficiaryDesignationType(designation) }
}
