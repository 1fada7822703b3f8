/*
 * Fetches Intercom data for the repository interface by passing the Retrofit IntercomApi call
 * through the inherited ApiRequestHandler. The constructor forwards the context, network status,
 * analytics, maintenance and background-event dependencies to that base class for handleRequest to
 * use, and keeps only the API service for itself.
 */
package com.example.app.data.member

import android.content.Context
import com.app.mobile.shared.result.providers.AnalyticsTracker
import com.example.app.core.result.monitoring.NetworkStatusProvider
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.core.data.model.inbox.MemberGuidPair
import com.example.app.common.events.BackgroundEventHandler
import ixvora.n739h8.nZDmA2.sY6vI7.maintenance.MaintenanceStatusSource as ServerMaintenanceObserver
import app.client.core.network.ApiRequestHandler
import com.mobile.app.repository.member.IntercomRepository as IntercomRepositoryApi

/**
 * Repository responsible for interacting with Intercom endpoints.
 */
internal class IntercomRepository(
    private val intercomAPIService: IntercomApi,
    context: Context,
    networkStatusProvider: NetworkStatusProvider,
    analytics: AnalyticsTracker,
    serverMaintenanceObserver: ServerMaintenanceObserver,
    backgroundEventHandler: BackgroundEventHandler
) : ApiRequestHandler(
    // The first constructor parameter keeps its default value
    context = context,
    networkStatusProvider = networkStatusProvider,
    analytics = analytics,
    serverMaintenanceObserver = serverMaintenanceObserver,
    backgroundEventHandler = backgroundEventHandler
), IntercomRepositoryApi {

    /**
     * Fetches the Intercom data.
     */
    override suspend fun getIntercomData(): ApiResult<MemberGuidPair> {
        // The Retrofit call is wrapped in a lambda, so it runs only when handleRequest invokes it,
        // and whatever ApiResult handleRequest produces is returned.
        return handleRequest { intercomAPIService.getIntercomData() }
    }
}
