/*
 * Implements barcode lookup by running each call to the Retrofit service through handleRequest,
 * inherited from ApiRequestHandler. The class keeps only the service itself. The context, network
 * status, analytics, maintenance and background event dependencies are forwarded straight to the
 * superclass.
 */
package com.store.app.data.barcode

import android.content.Context

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.shared.result.providers.AnalyticsTracker
import com.example.app.core.result.monitoring.NetworkStatusProvider
import com.example.app.common.events.BackgroundEventHandler
import ixvora.n739h8.nZDmA2.sY6vI7.maintenance.MaintenanceStatusSource as ServerMaintenanceObserver
import app.client.core.network.ApiRequestHandler

class BarcodeRepositoryImpl(
    private val scanBarcodeAPIService: BarcodeApiService,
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
    BarcodeRepository {

    override suspend fun lookupItem(
        barcode: String
    ): ApiResult<String> {
        // The service call runs inside the handleRequest lambda, and the ApiResult that
        // handleRequest produces is returned unchanged.
        return handleRequest<String> {
            scanBarcodeAPIService.lookupItem(barcode)
        }
    }
}
