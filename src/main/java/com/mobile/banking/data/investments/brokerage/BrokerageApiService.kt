/*
 * Retrofit endpoints for brokerage data: a GET reads the account summary and a POST submits a fund
 * transfer. Both are suspend calls that wrap the response in ApiResult.
 */
package com.mobile.banking.data.investments.brokerage

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import app.core.data.remote.api.funds.model.BrokerageSummary
import app.core.data.remote.api.funds.model.FundTransferRequest

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

interface BrokerageApiService {
    @GET("/api/investments/brokerageaccountdetails")
    suspend fun getBrokerageAccountDetails(): ApiResult<BrokerageSummary>

    /**
     * The forgery token goes in the RequestVerificationToken header, separate from the JSON body.
     */
    @POST("/api/investments/brokerageaccountactivity")
    suspend fun brokerageTransferFundsRequest(
        @Header("RequestVerificationToken") forgeryToken: String,
        @Body request: FundTransferRequest
    ): ApiResult<Unit>
}
