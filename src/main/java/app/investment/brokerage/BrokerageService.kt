/*
 * Declares the brokerage operations: fund transfers, the SSO link, fixed URLs and package names,
 * per-member banner visibility, fetching the account summary and survey tracking.
 */
package app.investment.brokerage

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import app.core.data.remote.api.funds.model.BrokerageSummary
import app.core.data.remote.api.funds.model.FundTransferRequest

interface BrokerageService {
    suspend fun brokerageTransferFundsRequest(
        request: FundTransferRequest
    ): ApiResult<Unit>

    suspend fun getBrokerageSSOLink(): String

    fun getLearnMoreAboutBrokerageAccountsUrl(): String

    fun getSchwabPackageAndUrl(): Pair<String, String>

    /**
     * Answers whether the brokerage banner should be shown to the given member, based on state
     * stored for that member.
     */
    suspend fun shouldShowBrokerageBanner(memberId: String): Boolean

    suspend fun fetchBrokerageAccounts(): ApiResult<BrokerageSummary>

    suspend fun trackQualtricsSurvey(screenName: String)
}
