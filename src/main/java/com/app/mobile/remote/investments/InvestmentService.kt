/*
 * Declares the investment operations the rest of the app calls, one for each InvestmentApi
 * endpoint, with the same parameters. Some parameters are renamed (isSell, isCancelled), and
 * getProposedRebalance appears here as getProposedTrades. Every result keeps the endpoint's
 * ApiResult type except two: saveTrade exposes a Boolean instead of SaveTradeResponse, and
 * getFundAllocation exposes a List<AssetAllocation> instead of a String. Callers still supply the
 * endpoints' raw inputs, such as the verification token for the two header-bearing saves and date
 * strings in whatever format the server expects.
 */
package com.app.mobile.remote.investments

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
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
import app.data.remote.api.investment.model.trade.AccountPortfolioTargets
import app.data.remote.api.investment.model.trade.CancelTradeResponse
import app.data.remote.api.investment.model.trade.EntityIdRequest
import app.data.remote.api.investment.model.trade.FundDetailsResponse
import app.data.remote.api.investment.model.trade.FundList
import app.data.remote.api.investment.model.trade.InvestmentTradeRequest
import app.data.remote.api.investment.model.trade.ProposedTradesResponse
import app.data.remote.api.investment.model.trade.TradeSubmissionResult
import app.client.android.feature.invest.data.portfolio.MemberInvestmentProfile

interface InvestmentService {

    suspend fun getCashReplenishNudge(subAccountID: String): ApiResult<SubaccountNotificationSettings>

    suspend fun cancelPendingTrades(cancelTradeRequests: List<EntityIdRequest>): ApiResult<CancelTradeResponse>

    suspend fun getAutoRebalanceInfo(subAccountType: String): ApiResult<SubAccount>

    suspend fun getAdvisorChartData(allocationOverride: Boolean, marketReactionChoice: String, riskAllocationChoice: String): ApiResult<ChartData>

    suspend fun getAdvisorDisclosureDetails(): ApiResult<DisclosureDetailsList>

    suspend fun getAutoInvestInfo(investmentAccountId: String): ApiResult<AutoInvestContainer>

    suspend fun getAvailableFunds(): ApiResult<FundList>

    /**
     * getAll corresponds to the getall query flag. Both dates are required here, unlike the
     * nullable endDate of getPortfolioPerformanceInfo.
     */
    suspend fun getBalanceOvertime(investmentAccountId: String, startDate: String, endDate: String, getAll: Boolean): ApiResult<List<DatedBalance>>

    suspend fun getInvestmentHistory(
        investmentAccountId: String,
        startDate: String,
        endDate: String
    ): ApiResult<PortfolioSummary>

    suspend fun getInvestmentHistoryDetails(
        investmentAccountId: String,
        fundId: String,
        startDate: String,
        endDate: String
    ): ApiResult<HistoryResponse>

    suspend fun getInvestmentProfile(): ApiResult<MemberInvestmentProfile>

    suspend fun getInvestmentSource(): ApiResult<List<LinkedAccount>>

    suspend fun getPotentialMemberPortfolio(): ApiResult<PortfolioAgreement>

    /**
     * This is the counterpart of InvestmentApi.getProposedRebalance, where amount becomes a path
     * segment through toString. For example, 250.0 is sent as 250.0 and 1e7 as 1.0E7 when passed
     * through unchanged, and isSell fills the sell segment.
     */
    suspend fun getProposedTrades(
        investmentAccountId: String,
        amount: Double, isSell: Boolean
    ): ApiResult<ProposedTradesResponse>

    suspend fun getProposedTradesToRebalance(investmentAccountId: String): ApiResult<TradeSubmissionResult>

    /**
     * isCancelled corresponds to the cancelled query flag, and subAccountType fills the path
     * segment.
     */
    suspend fun getTradeInfo(
        subAccountType: String,
        isCancelled: Boolean
    ): ApiResult<FundTradeList>

    /**
     * Success is reported only as a Boolean, whereas the endpoint's own result type is
     * SaveTradeResponse.
     */
    suspend fun saveTrade(tradeSaveRequest: InvestmentTradeRequest): ApiResult<Boolean>

    suspend fun getTargetPortfolio(investmentAccountId: String): ApiResult<FundList>

    suspend fun getInvestmentAccount(accountId: String): ApiResult<InvestmentSettings>

    suspend fun saveAdvisorMemberEnrollment(enrollAdvisorData: RolloverElection): ApiResult<Unit>

    suspend fun saveAutoInvestInfo(updateAutoInvestInfoDTO: AutoInvestSettings): ApiResult<String>

    /**
     * forgeryToken is the value sent in the RequestVerificationToken header. saveAutoCashReplenish
     * requires one in the same way.
     */
    suspend fun saveCashReplenishAlertAcknowledge(forgeryToken: String, subAccountID: String): ApiResult<Unit>

    suspend fun saveInvestmentAgreement(agreementData: AgreementInfo): ApiResult<Unit>

    /**
     * This is backed by a GET whose path holds both values. No body is involved, and the result is
     * a Boolean.
     */
    suspend fun saveNewFundLineup(
        state: String,
        portfolioId: String
    ): ApiResult<Boolean>

    suspend fun getFundDetails(
        investmentAccountId: String,
        fundId: String
    ): ApiResult<FundDetailsResponse>

    suspend fun getAutoCashReplenish(investmentAccountId: String): ApiResult<AccountInfo>

    /**
     * Only endDate is nullable here. At the endpoint, a null end date leaves that query parameter
     * out entirely.
     */
    suspend fun getPortfolioPerformanceInfo(investmentSource: String, startDate: String, endDate: String?): ApiResult<AccountPerformance>

    /**
     * The API yields a String; this returns a parsed List<AssetAllocation>.
     * AssetAllocationListTypeToken supplies the generic type for that parse.
     */
    suspend fun getFundAllocation(investmentSource: String): ApiResult<List<AssetAllocation>>

    /**
     * This is typed ApiResult<String>, the same as the endpoint, as are saveAutoInvestInfo and
     * saveTargetPortfolio.
     */
    suspend fun saveAutoRebalanceInfo(updateAutoRebalance: SubAccountSettings): ApiResult<String>

    suspend fun saveTargetPortfolio(saveTargetPortfolio: AccountPortfolioTargets): ApiResult<String>

    /**
     * forgeryToken fills the RequestVerificationToken header, and the SubaccountThreshold becomes
     * the request body.
     */
    suspend fun saveAutoCashReplenish(forgeryToken: String, saveCashReplenishSettings: SubaccountThreshold): ApiResult<Unit>
}
