/*
 * Declares the investment REST endpoints as a Retrofit interface, where each suspend method maps
 * to one HTTP call. @Path and @Query arguments are built into the URL, @Body objects become the
 * request body, and @Header values are added as request headers. Every method returns ApiResult,
 * so the Retrofit instance that creates this interface must be able to produce that wrapper for
 * each response type. The interface holds no state, and the calls share only that instance's base
 * URL and client.
 */
package com.app.mobile.remote.investments

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import app.finance.data.network.api.model.AccountInfo
import app.finance.data.network.api.model.AccountPerformance
import app.finance.data.network.api.model.AgreementInfo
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
import app.data.remote.api.investment.model.trade.SaveTradeResponse
import app.data.remote.api.investment.model.trade.TradeSubmissionResult
import app.client.android.feature.invest.data.portfolio.MemberInvestmentProfile

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface InvestmentApi {

    /**
     * This path has no leading slash, so Retrofit resolves it against the full base URL path. The
     * slash-prefixed paths used elsewhere replace that path and keep only the scheme and host, so
     * the two styles point to the same place only when the base URL has no path of its own.
     */
    @GET("api/investments/cashreplenishonetimenudge")
    suspend fun getCashReplenishNudge(@Query("subAccountID") subAccountID: String): ApiResult<SubaccountNotificationSettings>

    /**
     * The whole list goes out as one request body, with one EntityIdRequest per trade to cancel,
     * and a single CancelTradeResponse comes back for the batch.
     */
    @POST("/api/investments/trades/cancel")
    suspend fun cancelPendingTrades(@Body cancelTradeRequests: List<EntityIdRequest>): ApiResult<CancelTradeResponse>

    /**
     * This shares its path with saveAutoRebalanceInfo. The GET selects the subaccount by a query
     * value, while the POST there sends a SubAccountSettings body.
     */
    @GET("/api/investments/autoRebalanceInfo")
    suspend fun getAutoRebalanceInfo(@Query("subaccountType") subAccountType: String): ApiResult<SubAccount>

    /**
     * The Boolean is written as true or false, and the third argument is sent under the
     * capitalized query name AllocationChoice, not under its Kotlin name.
     */
    @GET("api/investments/advisor/PerformanceChartData")
    suspend fun getAdvisorChartData(@Query("allocationOverride") allocationOverride: Boolean, @Query("marketReactionChoice") marketReactionChoice: String, @Query("AllocationChoice") riskAllocationChoice: String): ApiResult<ChartData>

    @GET("api/investments/Advisor/Disclosures")
    suspend fun getAdvisorDisclosureDetails(): ApiResult<DisclosureDetailsList>

    @GET("/api/investments/autoinvest")
    suspend fun getAutoInvestInfo(@Query("investmentAccountId") investmentAccountId: String): ApiResult<AutoInvestContainer>

    @GET("/api/investments/availableFunds")
    suspend fun getAvailableFunds(): ApiResult<FundList>

    /**
     * getall is sent as true or false next to the date range. The dates are plain strings, so they
     * reach the server in whatever format the caller passes.
     */
    @GET("/api/investments/balanceOverTime")
    suspend fun getBalanceOvertime(@Query("investmentaccountid") investmentAccountId: String,
                                   @Query("startDate") startDate: String,
                                   @Query("endDate") endDate: String, @Query("getall") getAll: Boolean): ApiResult<List<DatedBalance>>

    @GET("/api/investments/history")
    suspend fun getInvestmentHistory(
        @Query("accountid") investmentAccountId: String,
        @Query("startDate") startDate: String,
        @Query("endDate") endDate: String
    ): ApiResult<PortfolioSummary>

    /**
     * Query names go out exactly as written, and here the date names are lowercase (startdate,
     * enddate), unlike the startDate and endDate used by getInvestmentHistory.
     */
    @GET("/api/investments/history/details")
    suspend fun getInvestmentHistoryDetails(
        @Query("accountid") investmentAccountId: String,
        @Query("fundid") fundId: String,
        @Query("startdate") startDate: String,
        @Query("enddate") endDate: String
    ): ApiResult<HistoryResponse>

    @GET("/api/investmentprofile")
    suspend fun getInvestmentProfile(): ApiResult<MemberInvestmentProfile>

    @GET("/api/investments/memberInvestmentAccounts")
    suspend fun getInvestmentSource(): ApiResult<List<LinkedAccount>>


    @GET("/api/investments/portfolioperformance")
    suspend fun getPortfolioPerformanceInfo(
        @Query("investmentSource") investmentSource: String,
        @Query("startDate") startDate: String,
        @Query("endDate") endDate: String?
    ): ApiResult<AccountPerformance>

    @GET("/api/fundLineup/PotentialMemberPortfolio")
    suspend fun getPotentialMemberPortfolio(): ApiResult<PortfolioAgreement>

    /**
     * All three values become path segments through toString and are URL-encoded. For example,
     * account A1, amount 250.0 and sell false give
     * /api/investments/trades/proposedportfoliotrades/A1/250.0/false. A Double always carries a
     * decimal part, and values of ten million or more render in exponent form, such as 1.0E7.
     */
    @GET("/api/investments/trades/proposedportfoliotrades/{investmentAccountId}/{amount}/{sell}")
    suspend fun getProposedRebalance(
        @Path("investmentAccountId") investmentAccountId: String,
        @Path("amount") amount: Double, @Path("sell") sell: Boolean
    ): ApiResult<ProposedTradesResponse>

    @GET("/api/investments/trades/proposedrebalance/{investmentAccountId}")
    suspend fun getProposedTradesToRebalance(@Path("investmentAccountId") investmentAccountId: String): ApiResult<TradeSubmissionResult>

    /**
     * subaccountType fills the path and cancelled is a query flag, so type X with cancelled true
     * requests /api/investments/trades/X?cancelled=true.
     */
    @GET("/api/investments/trades/{subaccountType}")
    suspend fun getTradeInfo(
        @Path("subaccountType") subAccountType: String,
        @Query("cancelled") cancelled: Boolean
    ): ApiResult<FundTradeList>

    @POST("/api/investments/trades")
    suspend fun saveTrade(@Body tradeSaveRequest: InvestmentTradeRequest): ApiResult<SaveTradeResponse>

    @GET("/api/investments/targetportfolio")
    suspend fun getTargetPortfolio(@Query("investmentaccountid") investmentAccountId: String): ApiResult<FundList>

    /**
     * The path value is URL-encoded, so a slash inside accountId stays within one segment. An
     * accountId equal to a fixed name such as history or autoinvest produces the same path as
     * those endpoints.
     */
    @GET("/api/investments/{accountId}")
    suspend fun getInvestmentAccount(@Path("accountId") accountId: String): ApiResult<InvestmentSettings>

    @POST("api/investments/Advisor/EnrollMember")
    suspend fun saveAdvisorMemberEnrollment(@Body enrollAdvisorData: RolloverElection): ApiResult<Unit>

    @POST("/api/investments/autoinvest")
    suspend fun saveAutoInvestInfo(@Body updateAutoInvestInfo: AutoInvestSettings): ApiResult<String>

    @POST("api/investments/cashreplenishnudgeacknowledgment")
    suspend fun saveCashReplenishAlertAcknowledge(@Header("RequestVerificationToken") forgeryToken: String, @Query("subAccountID") subAccountID: String): ApiResult<Unit>

    @POST("/api/v2/agreements")
    suspend fun saveInvestmentAgreement(@Body agreementData: AgreementInfo): ApiResult<Unit>

    /**
     * This is issued as a GET, so only the two path segments are sent, and the outcome comes back
     * as a Boolean.
     */
    @GET("/api/fundLineup/AgreementInfo/{state}/{portfolioId}")
    suspend fun saveNewFundLineup(
        @Path("state") state: String,
        @Path("portfolioId") portfolioId: String
    ): ApiResult<Boolean>

    @GET("/api/investments/fundDetails/{investmentAccountId}/{fundId}")
    suspend fun getFundDetails(
        @Path("investmentAccountId") investmentAccountId: String,
        @Path("fundId") fundId: String
    ): ApiResult<FundDetailsResponse>

    @GET("/api/investments/autocashreplenishv2")
    suspend fun getAutoCashReplenish(@Query("investmentAccountId") investmentAccountId: String): ApiResult<AccountInfo>

    /**
     * The payload arrives as a raw String. InvestmentService.getFundAllocation declares the same
     * call with a parsed List<AssetAllocation> result.
     */
    @GET("/api/investments/fundallocation")
    suspend fun getFundAllocation(@Query("investmentSource") investmentSource: String): ApiResult<String>

    @POST("/api/investments/autoRebalanceInfo")
    suspend fun saveAutoRebalanceInfo(@Body updateAutoRebalance: SubAccountSettings): ApiResult<String>

    @POST("/api/investments/targetPortfolio")
    suspend fun saveTargetPortfolio(@Body saveTargetPortfolio: AccountPortfolioTargets): ApiResult<String>

    /**
     * Like saveCashReplenishAlertAcknowledge, this call carries the RequestVerificationToken
     * header. Here the threshold settings travel as the request body instead of a query value.
     */
    @POST("/api/investments/autocashreplenishV2")
    suspend fun saveAutoCashReplenish(@Header("RequestVerificationToken") forgeryToken: String, @Body cashReplenishSettings: SubaccountThreshold): ApiResult<Unit>
}
