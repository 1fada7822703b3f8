/*
 * Contract for the brokerage calls, implemented by BrokerageRepository. It mirrors the API
 * methods, and callers pass the forgery token as a plain parameter.
 */
package com.mobile.banking.data.investments.brokerage

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import app.core.data.remote.api.funds.model.BrokerageSummary
import app.core.data.remote.api.funds.model.FundTransferRequest

interface BrokerageDataSource {
    suspend fun getBrokerageAccountDetails(): ApiResult<BrokerageSummary>

    suspend fun brokerageTransferFundsRequest(forgeryToken: String, request: FundTransferRequest): ApiResult<Unit>
}
