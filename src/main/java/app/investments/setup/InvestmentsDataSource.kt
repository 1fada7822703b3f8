/*
 * Declares the contract for investment setup. Plain functions read and save setup choices such as
 * rebalance settings, the sell-to-replenish option, rebalance interval, selected account, fund
 * allocations and replenish threshold. Suspending functions fetch portfolio, status and
 * auto-invest data, or submit the agreement and cash replenish settings, and return ApiResult.
 */
package app.investments.setup

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import app.data.remote.api.investment.model.trade.FundAllocation
import app.mobile.core.data.result.investment.RebalanceSettings
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.HsaAccount
import app.finance.data.network.api.model.AccountInfo
import app.finance.data.network.api.model.AutoInvestContainer
import app.finance.data.network.api.model.PortfolioAgreement
import app.finance.data.network.api.model.SubaccountThreshold

interface InvestmentsDataSource {
    fun getInvestmentsSetupData(): RebalanceSettings

    suspend fun getPotentialMemberPortfolio(): ApiResult<PortfolioAgreement>

    fun saveInvestmentsSetupData(investmentSetupData: RebalanceSettings)

    fun saveSellToReplenishOption(sellToReplenish: Boolean)

    /**
     * The interval is nullable, so implementations must accept a null value.
     */
    fun saveFundRebalaceInterval(fundRebalanceInterval: Int?)

    fun setSelectedAccountData(selectedAccountId: String, selectedAccountType: String)

    /**
     * Both flags are passed in one call, so the refresh request and the success banner choice are
     * saved together.
     */
    fun saveShouldRefreshAccountsDashboard(
        shouldRefresh: Boolean,
        shouldShowSuccessBanner: Boolean
    )

    fun saveShowInvestmentSuccessBanner(showBanner: Boolean)

    fun saveAllocateInvestmentsData(allocationFunds: List<FundAllocation>)

    fun saveReplenishThreshold(
        amount: Double,
        thresholdOptionDisplayName: String
    )

    suspend fun getInvestmentsStatus(): ApiResult<AccountInfo>

    suspend fun isAdvisorAllowed(): Boolean

    suspend fun getAutoInvestInfo(): ApiResult<AutoInvestContainer>

    suspend fun saveAgreement(): ApiResult<Boolean>

    suspend fun saveCashReplenishSettings(saveCashReplenishSettings: SubaccountThreshold): ApiResult<Unit>

    fun getHsaAccount(): HsaAccount?
}
