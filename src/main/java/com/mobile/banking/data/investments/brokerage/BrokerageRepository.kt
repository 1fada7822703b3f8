/*
 * Implements BrokerageDataSource by running each Retrofit service call inside handleRequest, which
 * it inherits from ApiRequestHandler. The constructor passes context, network status, analytics,
 * the maintenance observer and the background event handler up to that base class. Only the API
 * service is kept as a field.
 */
package com.mobile.banking.data.investments.brokerage

import android.content.Context

import com.app.mobile.shared.result.providers.AnalyticsTracker as Analytics
import com.example.app.core.result.monitoring.NetworkStatusProvider
import app.core.data.remote.api.funds.model.FundTransferRequest
import com.example.app.common.events.BackgroundEventHandler
import ixvora.n739h8.nZDmA2.sY6vI7.maintenance.MaintenanceStatusSource as ServerMaintenanceObserver
import app.client.core.network.ApiRequestHandler

class BrokerageRepository(
    private val brokerageAPIService: BrokerageApiService,
    context: Context,
    networkStatusProvider: NetworkStatusProvider,
    analytics: Analytics,
    serverMaintenanceObserver: ServerMaintenanceObserver,
    backgroundEventHandler: BackgroundEventHandler,
) : ApiRequestHandler(
    analytics = analytics,
    context = context,
    networkStatusProvider = networkStatusProvider,
    serverMaintenanceObserver = serverMaintenanceObserver,
    backgroundEventHandler = backgroundEventHandler,
),
    BrokerageDataSource {

    /**
     * The service call is passed as a lambda to handleRequest with no other arguments, and the
     * return type is inferred from what handleRequest returns.
     */
    override suspend fun getBrokerageAccountDetails() =
        handleRequest(
        ) {
            brokerageAPIService.getBrokerageAccountDetails()
        }

    override suspend fun brokerageTransferFundsRequest(
        forgeryToken: String,
        request: FundTransferRequest,
    ) = handleRequest(
    ) {
        // The token and request are forwarded unchanged.
        brokerageAPIService.brokerageTransferFundsRequest(forgeryToken, request)
    }
}
