/*
 * Declares the brokerage data contract: submitting a fund transfer with a forgery token, reading
 * and writing a per-member banner first-appearance date, and loading the brokerage summary.
 */
package app.brokerage

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult as ConfirmResult
import app.core.data.remote.api.funds.model.BrokerageSummary
import app.core.data.remote.api.funds.model.FundTransferRequest

interface BrokerageRepository {

    suspend fun brokerageTransferFundsRequest(forgeryToken: String, request: FundTransferRequest): ConfirmResult<Unit>

    suspend fun getBrokerageBannerFirstAppearanceDate(memberId: String): String?

    suspend fun setBrokerageBannerFirstAppearanceDate(memberId: String, date: String)

    suspend fun fetchBrokerageDetails(): ConfirmResult<BrokerageSummary>
}
