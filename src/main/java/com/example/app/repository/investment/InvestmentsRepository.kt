/*
 * Declares the investment repository. Three non-suspending members get, save and clear an
 * InvestmentAccountsState. The suspend members cover funds, balances, history, trades,
 * auto-invest, rebalancing, cash replenishment and advisor enrollment, and return ApiResult. A
 * separate group of suspend save methods takes advisor choices such as service level, risk
 * allocation, strategy name, market reaction, cash replenish option and government employment, and
 * returns nothing. getAdvisorChoices returns PortfolioSettings? directly. The cash-replenish calls
 * take an anti-forgery token from the caller.
 */
package com.example.app.repository.investment

import app.finance.data.network.api.model.AccountInfo
import app.finance.data.network.api.model.AccountPerformance
import app.finance.data.network.api.model.AgreementInfo
import app.finance.data.network.api.model.AssetAllocation
import app.finance.data.network.api.model.AutoInvestContainer
import app.finance.data.network.api.model.AutoInvestSettings
import app.finance.data.network.api.model.ChartData
import app.finance.data.network.api.model.DatedBalance
import app.finance.data.network.api.model.FundTradeList
import app.finance.data.network.api.model.HistoryResponse
import app.finance.data.network.api.model.InvestmentSettings
import app.finance.data.network.api.model.LinkedAccount
import app.finance.data.network.api.model.PortfolioAgreement
import app.finance.data.network.api.model.PortfolioSummary
import app.finance.data.network.api.model.SubAccount
import app.finance.data.network.api.model.SubAccountSettings
import app.finance.data.network.api.model.SubaccountNotificationSettings
import app.finance.data.network.api.model.SubaccountThreshold
import app.client.retirement.rollover.data.model.attachments.DisclosureDetailsList
import app.client.retirement.rollover.data.model.attachments.RolloverElection
import app.client.android.feature.invest.data.portfolio.MemberInvestmentProfile
import app.data.remote.api.investment.model.trade.AccountPortfolioTargets
import app.data.remote.api.investment.model.trade.CancelTradeResponse
import app.data.remote.api.investment.model.trade.EntityIdRequest
import app.data.remote.api.investment.model.trade.FundDetailsResponse
import app.data.remote.api.investment.model.trade.FundList
import app.data.remote.api.investment.model.trade.InvestmentTradeRequest
import app.data.remote.api.investment.model.trade.ProposedTradesResponse
import app.data.remote.api.investment.model.trade.TradeSubmissionResult
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.example.app.data.result.invest.CustomSelection
import com.example.app.data.result.invest.GovernmentEmployment
import com.example.app.data.result.invest.InvestmentAccountsState
import com.example.app.data.result.invest.PortfolioSettings

interface InvestmentsRepository {
    /**
     * Unlike the rest of the interface, get, save and clear do not suspend and return no
     * ApiResult, so they can be called outside a coroutine.
     */
    fun get(): InvestmentAccountsState

    fun save(investmentsDataWrapper: InvestmentAccountsState)

    fun clear()

    suspend fun getAvailableFunds(): ApiResult<FundList>

    suspend fun getInvestmentProfile(): ApiResult<MemberInvestmentProfile>

    suspend fun getAdvisorChartData(): ApiResult<ChartData>

    suspend fun getAdvisorDisclosureDetails(): ApiResult<DisclosureDetailsList>

    suspend fun saveInvestmentAgreement(agreementData: AgreementInfo): ApiResult<Unit>

    suspend fun saveAdvisorMemberEnrollment(enrollAdvisorData: RolloverElection): ApiResult<Unit>

    suspend fun getPotentialMemberPortfolio(): ApiResult<PortfolioAgreement>

    /**
     * A successful result still carries a Boolean, so callers must check both the result type and
     * the flag inside it.
     */
    suspend fun saveNewFundLineup(state: String, portfolioId: String): ApiResult<Boolean>

    suspend fun saveSetupFundLineup(state: String, portfolioId: String): ApiResult<Boolean>

    suspend fun getInvestmentSource(): ApiResult<List<LinkedAccount>>

    /**
     * The dates are plain strings, so the caller sets their format; getAll is passed along with
     * the range.
     */
    suspend fun getBalanceOvertime(
        investmentAccountId: String,
        startDate: String,
        endDate: String,
        getAll: Boolean
    ): ApiResult<List<DatedBalance>>

    suspend fun getAutoInvestInfo(investmentAccountId: String): ApiResult<AutoInvestContainer>

    suspend fun getInvestmentHistoryDetails(investmentAccountId: String, fundId: String, startDate: String, endDate: String): ApiResult<HistoryResponse>

    suspend fun saveAutoInvestInfo(updateAutoInvestInfoDTO: AutoInvestSettings): ApiResult<String>

    /**
     * Several cancellations go in one call as a list of EntityIdRequest and come back as a single
     * CancelTradeResponse.
     */
    suspend fun cancelPendingTrades(cancelTradeRequests: List<EntityIdRequest>): ApiResult<CancelTradeResponse>

    /**
     * These setters return Unit rather than ApiResult, so callers get no success or error value to
     * branch on.
     */
    suspend fun saveWorkingForGovernmentInfo(workingForGovernmentInfo: GovernmentEmployment)

    suspend fun saveServiceLevelChoice(serviceLevelChoice: Int)

    suspend fun saveRiskAllocationChoice(riskAllocationChoice: Int)

    suspend fun savePortfolioStrategyName(portfolioStrategyName: String)

    suspend fun saveMarketReactionChoice(marketReactionChoice: Int)

    suspend fun saveCashReplenishOptionChoice(cashReplenishSelectedOption: CustomSelection)

    /**
     * Returns a nullable PortfolioSettings instead of an ApiResult, so callers handle null rather
     * than an error branch.
     */
    suspend fun getAdvisorChoices(): PortfolioSettings?

    suspend fun saveCashReplenishAlertAcknowledge(forgeryToken: String, subAccountID: String): ApiResult<Unit>

    suspend fun getProposedTradesToRebalance(investmentAccountId: String): ApiResult<TradeSubmissionResult>

    /**
     * amount and isSell are passed together, giving the size of the proposed trades and whether
     * they are sales.
     */
    suspend fun getProposedTrades(investmentAccountId: String, amount: Double, isSell: Boolean): ApiResult<ProposedTradesResponse>

    /**
     * Trades are looked up by subAccountType rather than by an account id, with isCancelled passed
     * along.
     */
    suspend fun getTradeInfo(subAccountType: String, isCancelled: Boolean): ApiResult<FundTradeList>

    suspend fun saveTrade(tradeSaveRequest: InvestmentTradeRequest): ApiResult<Boolean>

    suspend fun getAccountFunds(investmentAccountId: String): ApiResult<FundList>

    suspend fun getAccountDetails(subAccountType: String): ApiResult<InvestmentSettings>

    suspend fun getFundDetails(investmentAccountId: String, fundId: String): ApiResult<FundDetailsResponse>

    suspend fun getAccountSettings(accountId: String): ApiResult<AccountInfo>

    suspend fun getInvestmentHistory(investmentAccountId: String, startDate: String, endDate: String): ApiResult<PortfolioSummary>

    suspend fun getInvestmentSourceHistory(investmentSource: String, startDate: String, endDate: String): ApiResult<AccountPerformance>

    suspend fun getInvestmentSourceItems(investmentSource: String): ApiResult<List<AssetAllocation>>

    /**
     * The forgery token is a parameter, so the caller must obtain one before saving the threshold.
     */
    suspend fun saveCashReplenishSettings(forgeryToken: String, cashReplenishSettings: SubaccountThreshold): ApiResult<Unit>

    /**
     * Like saveTargetAllocation and saveAutoInvestInfo, this returns a String on success rather
     * than the saved settings.
     */
    suspend fun saveAutoRebalance(updateAutoRebalance: SubAccountSettings): ApiResult<String>

    suspend fun saveTargetAllocation(saveTargetPortfolio: AccountPortfolioTargets): ApiResult<String>

    /**
     * The summary is looked up by investmentAccountId, while getSubAccountDetails below takes a
     * subAccountID.
     */
    suspend fun getSubAccountSummary(investmentAccountId: String): ApiResult<SubAccount>

    suspend fun getSubAccountDetails(subAccountID: String): ApiResult<SubaccountNotificationSettings>
}
