/*
 * Implements ContributionService by running each contribution call through handleRequest, which is
 * inherited from ApiRequestHandler. That base class is built from the context, network, analytics,
 * maintenance and background handlers given to the constructor. Six of the seven methods return
 * the wrapper's result as it is. getRecurringContribution instead unpacks the error or data itself
 * and rebuilds a typed ScheduledEftPayment. Two reads put analytics start and end actions around
 * their service call inside the wrapper.
 */
package app.mobile.data.remote.contribution

import android.content.Context

import com.google.gson.Gson

import ixvora.n739h8.nZDmA2.msiau6.aFe204.action.ApiAction
import com.app.mobile.shared.result.providers.AnalyticsTracker
import com.example.app.core.result.monitoring.NetworkStatusProvider
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import app.data.remote.accounts.contributions.model.ContributionSummary
import app.data.remote.accounts.contributions.model.ScheduledEftPayment
import app.data.remote.accounts.contributions.model.ContributionSummary2
import app.data.remote.accounts.contributions.model.EftPayment
import app.data.remote.accounts.contributions.model.ContributionsInfo
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.r4nKR1.RecoupSummary
import com.example.app.common.events.BackgroundEventHandler
import ixvora.n739h8.nZDmA2.sY6vI7.maintenance.MaintenanceStatusSource as ServerMaintenanceObserver
import app.client.core.network.ApiRequestHandler

import runtime.strings.StringDecoder
import core.util.ObjectEquality

/**
 * Only the service and analytics are kept as properties; the other dependencies go only to the
 * ApiRequestHandler constructor.
 */
class ContributionsRepositoryImpl(
    private val contributionsAPIService: ContributionApi,
    context: Context,
    networkStatusProvider: NetworkStatusProvider,
    private val analytics: AnalyticsTracker,
    serverMaintenanceObserver: ServerMaintenanceObserver,
    backgroundEventHandler: BackgroundEventHandler,
) : ApiRequestHandler(context = context,
    networkStatusProvider = networkStatusProvider,
    analytics = analytics,
    serverMaintenanceObserver = serverMaintenanceObserver,
    backgroundEventHandler = backgroundEventHandler), ContributionService {

    override suspend fun getRecurringContribution(): ApiResult<ScheduledEftPayment> {
        val response = handleRequest {
            contributionsAPIService.getRecurringContribution()
        }

        // An error from the wrapper takes priority: it becomes ApiFailure and the data branch
        // after the elvis is never evaluated, so the payload is mapped only when no error is
        // present.
        val result = response.errorOrNull?.let {
            ApiResult.ApiFailure(it)
        } ?: response.dataOrNull.let {
            // The untyped payload is re-mapped to ScheduledEftPayment through JSON
            val fixedData = if(ObjectEquality.areEqual(it, StringDecoder.decode("YYmn"))) {
                ScheduledEftPayment()
            } else {
                // Serialising and re-parsing converts whatever object handleRequest delivered into
                // the typed class, with Gson matching JSON fields to class fields by name.
                val json = Gson().toJson(it)
                Gson().fromJson(json, ScheduledEftPayment::class.java)
            }

            ApiResult.ApiSuccess(fixedData)
        }

        return result
    }

    override suspend fun editRecurringContribution(contribution: ScheduledEftPayment): ApiResult<Unit> {
        return handleRequest {
            contributionsAPIService.editRecurringContribution(contribution = contribution)
        }
    }

    override suspend fun deleteRecurringContribution(): ApiResult<Unit> {
        return handleRequest {
            contributionsAPIService.deleteRecurringContribution()
        }
    }

    override suspend fun getAcceleratedContribution(): ApiResult<RecoupSummary> {
        return handleRequest {
            // The start and end actions wrap only the service call, so the tracked span leaves out
            // the wrapper's own handling before and after the block.
            analytics.startApiAction(ApiAction.GET_ACCELERATED_CONTRIBUTIONS)
            val response = contributionsAPIService.getAcceleratedContribution()
            analytics.endApiAction(ApiAction.GET_ACCELERATED_CONTRIBUTIONS)
            // The labelled return hands the response back to handleRequest as the block's value
            // rather than returning from the enclosing suspend function.
            return@handleRequest response
        }
    }

    override suspend fun addOneTimeContribution(contribution: EftPayment): ApiResult<Unit> {
        return handleRequest {
            contributionsAPIService.addOneTimeContribution(oneTimeContributionDTO = contribution)
        }
    }

    override suspend fun getContributionTaxYearInfo(subAccountType: Int): ApiResult<List<ContributionSummary>> {
        return handleRequest {
            // Uses the same analytics pattern as the accelerated read, keyed to
            // GET_CONTRIBUTION_INFO, and passes subAccountType to the service without any check.
            analytics.startApiAction(ApiAction.GET_CONTRIBUTION_INFO)
            val response = contributionsAPIService.getContributionTaxYearInfo(subAccountType = subAccountType)
            analytics.endApiAction(ApiAction.GET_CONTRIBUTION_INFO)
            return@handleRequest response
        }
    }

    override suspend fun getProjectedContributions(): ApiResult<ContributionSummary2> {
        return handleRequest {
            contributionsAPIService.getProjectedContributions()
        }
    }

    override suspend fun getContributionsInfo(year: Int, includeDetails: Boolean): ApiResult<ContributionsInfo> {
        return handleRequest {
            // Both year and includeDetails are forwarded unchanged as named arguments.
            contributionsAPIService.getContributionsInfo(year = year, includeDetails = includeDetails)
        }
    }
}
