package com.mobile.banking.data.investments.brokerage

import android.content.Context

import com.mobile.banking.core.result.monitoring.Analytics
import com.mobile.banking.core.result.monitoring.NetworkStatusProvider
import app.core.data.remote.api.funds.model.FundTransferRequest
import com.mobile.banking.system.events.BackgroundEventHandler
import com.mobile.banking.system.maintenance.ServerMaintenanceObserver
import app.client.core.network.ApiRequestHandler

/**
 * Implements BrokerageDataSource by routing every service call through ApiRequestHandler, which
 * receives analytics, network status, maintenance and background event hooks.
 */
class BrokerageRepository(
    private val brokerageAPIService: BrokerageApiService,
    context: Context,
    networkStatusProvider: NetworkStatusProvider,
    analytics: Analytics,
    serverMaintenanceObserver: ServerMaintenanceObserver,
    backgroundEventHandler: BackgroundEventHandler,
) : ApiRequestHandler(
    analytics = analytics,
    appContext = context,
    networkStatusProvider = networkStatusProvider,
    serverMaintenanceObserver = serverMaintenanceObserver,
    backgroundEventHandler = backgroundEventHandler,
),
    BrokerageDataSource {

    /**
     * Wrapped in handleRequest so the shared ApiRequestHandler logic runs around the call instead
     * of the raw service being hit directly.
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
        // Token and request are forwarded as given; this class adds no validation or retry of its
        // own.
        brokerageAPIService.brokerageTransferFundsRequest(forgeryToken, request)
    }
}
