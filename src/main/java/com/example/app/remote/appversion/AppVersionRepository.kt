/*
 * Implements AppVersionService by passing each call to the Retrofit AppVersionApi inside the
 * handleRequest wrapper it inherits from ApiRequestHandler. The repository keeps no state beyond
 * the API service. The context, network status provider, analytics tracker, maintenance source and
 * background event handler go only to the base class constructor.
 */
package com.example.app.remote.appversion

import android.content.Context

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.data.result.version.CurrentVersionInfo
import com.app.mobile.data.result.version.MinVersions
import com.app.mobile.shared.result.providers.AnalyticsTracker
import com.example.app.core.result.monitoring.NetworkStatusProvider
import com.example.app.common.events.BackgroundEventHandler
import ixvora.n739h8.nZDmA2.sY6vI7.maintenance.MaintenanceStatusSource as ServerMaintenanceObserver
import app.client.core.network.ApiRequestHandler

class AppVersionRepository(
    private val appVersionAPIService: AppVersionApi,
    context: Context,
    networkStatusProvider: NetworkStatusProvider,
    analytics: AnalyticsTracker,
    serverMaintenanceObserver: ServerMaintenanceObserver,
    backgroundEventHandler: BackgroundEventHandler
) : ApiRequestHandler(
    // The first constructor parameter keeps its default value.
    context = context,
    networkStatusProvider = networkStatusProvider,
    analytics = analytics,
    serverMaintenanceObserver = serverMaintenanceObserver,
    backgroundEventHandler = backgroundEventHandler
), AppVersionService {

    override suspend fun getCurrentAppVersion(os: String): ApiResult<CurrentVersionInfo> {

        // The os string goes unchanged into the URL path segment, so the caller chooses its exact
        // value.
        return handleRequest {
            appVersionAPIService.getCurrentAppVersion(os)
        }
    }


    override suspend fun getMobileAndroidVersion(): ApiResult<MinVersions> {
        // This call has no parameters, so every call requests the same MinVersions endpoint.
        return handleRequest {
            appVersionAPIService.getMobileAndroidVersion()
        }
    }
}
