package com.app.mobile.remote.investments

import android.content.Context

import com.google.gson.Gson

import app.main.AccountTypes
import ixvora.n739h8.nZDmA2.msiau6.aFe204.action.ApiAction
import com.app.mobile.shared.result.providers.AnalyticsTracker
import com.example.app.core.result.monitoring.NetworkStatusProvider
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult.ApiFailure
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult.ApiSuccess
import app.finance.data.network.api.model.AssetAllocation
import app.finance.data.network.api.model.ChartData
import app.finance.data.network.api.model.SubaccountThreshold
import app.finance.data.network.api.model.SubAccountSettings
import app.data.remote.api.investment.model.trade.CancelTradeResponse
import app.data.remote.api.investment.model.trade.FundDetailsResponse
import app.data.remote.api.investment.model.trade.InvestmentTradeRequest
import app.data.remote.api.investment.model.trade.EntityIdRequest
import app.data.remote.api.investment.model.trade.FundList
import app.data.remote.api.investment.model.trade.ProposedTradesResponse
import app.data.remote.api.investment.model.trade.AccountPortfolioTargets
import app.data.remote.api.investment.model.trade.TradeSubmissionResult
import app.client.retirement.rollover.data.model.attachments.RolloverElection
import app.client.retirement.rollover.data.model.attachments.DisclosureDetailsList
import app.finance.data.network.api.model.LinkedAccount
import app.finance.data.network.api.model.InvestmentSettings
import app.finance.data.network.api.model.DatedBalance
import app.finance.data.network.api.model.AgreementInfo
import app.client.android.feature.invest.data.portfolio.MemberInvestmentProfile
import app.finance.data.network.api.model.SubAccount
import app.finance.data.network.api.model.AutoInvestSettings
import app.finance.data.network.api.model.AccountPerformance
import app.finance.data.network.api.model.SubaccountNotificationSettings
import app.finance.data.network.api.model.AccountInfo
import app.finance.data.network.api.model.AutoInvestContainer
import app.finance.data.network.api.model.PortfolioSummary
import app.finance.data.network.api.model.FundTradeList
import app.finance.data.network.api.model.PortfolioAgreement
import app.finance.data.network.api.model.HistoryResponse
import com.example.app.common.events.BackgroundEventHandler
import ixvora.n739h8.nZDmA2.sY6vI7.maintenance.MaintenanceStatusSource as ServerMaintenanceObserver
import app.client.core.network.ApiRequestHandler

import runtime.strings.StringDecoder

class InvestmentsRepositoryImpl(
    private val investmentsAPIService: InvestmentApi,
    context: Context,
    networkStatusProvider: NetworkStatusProvider,
    private val analytics: AnalyticsTracker,
    serverMaintenanceObserver: ServerMaintenanceObserver,
    backgroundEventHandler: BackgroundEventHandler
) : ApiRequestHandler(
    context = context,
    networkStatusProvider = networkStatusProvider,
    analytics = analytics,
    serverMaintenanceObserver = serverMaintenanceObserver,
    backgroundEventHandler = backgroundEventHandler
), InvestmentService {
    /**
     * Gets the cash replenish nudge threshold for a Subaccount.
     * @param subAccountID Investment Source id
     * @return A cash replenish nudge threshold for the subaccount.
     */
    override suspend fun getCashReplenishNudge(subAccountID: String): ApiResult<SubaccountNotificationSettings> =
        handleRequest {
            // Like most methods here, this is a direct pass-through; handleRequest, from
            // ApiRequestHandler, turns the call's outcome into an ApiResult.
            investmentsAPIService.getCashReplenishNudge(subAccountID)
        }

    /**
     * Cancel pending trades for member's investment accounts.
     * Duplicate requests are removed before sending.
     * @param cancelTradeRequests List of investment account guid and Investment guid to cancel for.
     * @return the cancelled trades
     */
    override suspend fun cancelPendingTrades(cancelTradeRequests: List<EntityIdRequest>): ApiResult<CancelTradeResponse> =
        handleRequest {
            // distinct() relies on EntityIdRequest equality, so two requests naming the same
            // account and investment collapse into one. Their relative order is kept, with the
            // first occurrence winning.
            investmentsAPIService.cancelPendingTrades(cancelTradeRequests.distinct())
        }

    /**
     * Get advisor chart data
     * @return [ChartData]
     */
    override suspend fun getAdvisorChartData(
        allocationOverride: Boolean,
        marketReactionChoice: String,
        riskAllocationChoice: String
    ): ApiResult<ChartData> {
        return handleRequest {
            investmentsAPIService.getAdvisorChartData(
                allocationOverride,
                marketReactionChoice,
                riskAllocationChoice
            )
        }
    }

    /**
     * get advisor disclosure list
     *
     * @return [DisclosureDetailsList]
     */
    override suspend fun getAdvisorDisclosureDetails(): ApiResult<DisclosureDetailsList> =
        handleRequest {
            investmentsAPIService.getAdvisorDisclosureDetails()
        }

    /**
     * Gets the investment auto invest details for a portfolio.
     * @param investmentAccountId Investment Account guid to get auto invest details for (required)
     * @return [AutoInvestContainer]
     */
    override suspend fun getAutoInvestInfo(investmentAccountId: String): ApiResult<AutoInvestContainer> =
        handleRequest {
            investmentsAPIService.getAutoInvestInfo(investmentAccountId)
        }

    /**
     *  Get list of available funds to select for target portfolio.
     *
     *  @return [FundList]
     */
    override suspend fun getAvailableFunds(): ApiResult<FundList> =
        handleRequest {
            investmentsAPIService.getAvailableFunds()
        }

    /**
     * The subaccount type string is forwarded unchanged, and the result goes through the same
     * handleRequest wrapping as every other call.
     */
    override suspend fun getAutoRebalanceInfo(subAccountType: String): ApiResult<SubAccount> {
        return handleRequest { investmentsAPIService.getAutoRebalanceInfo(subAccountType) }
    }

    override suspend fun getBalanceOvertime(
        investmentAccountId: String,
        startDate: String,
        endDate: String,
        getAll: Boolean
    ): ApiResult<List<DatedBalance>> {
        return handleRequest {
            // The dates are passed as strings with no parsing or range check here, so any
            // formatting or ordering is left to the caller and the server. getAll is forwarded
            // unchanged.
            investmentsAPIService.getBalanceOvertime(
                investmentAccountId,
                startDate,
                endDate,
                getAll
            )
        }
    }

    /**
     * Gets portfolio summary details for a portfolio.
     * The request is tracked as an analytics API action.
     *
     * @param investmentAccountId - A portfolio's id.
     */
    override suspend fun getInvestmentHistory(
        investmentAccountId: String,
        startDate: String,
        endDate: String
    ): ApiResult<PortfolioSummary> {
        return handleRequest {
            // Start and end are both recorded inside handleRequest, so the measured span covers
            // only the service call. If the call throws, endApiAction is skipped and the action is
            // left open.
            analytics.startApiAction(ApiAction.GET_INVESTMENT_HISTORY)
            val result = investmentsAPIService.getInvestmentHistory(investmentAccountId, startDate, endDate)
            analytics.endApiAction(ApiAction.GET_INVESTMENT_HISTORY)
            // The response is returned unchanged after timing, so handleRequest wraps it like
            // every other call here.
            result
        }
    }

    /**
     * Gets portfolio details for a portfolio.
     * @param investmentAccountId - A portfolio's guid.
     */
    override suspend fun getInvestmentHistoryDetails(
        investmentAccountId: String,
        fundId: String,
        startDate: String,
        endDate: String
    ): ApiResult<HistoryResponse> {
        return handleRequest {
            investmentsAPIService.getInvestmentHistoryDetails(
                investmentAccountId,
                fundId,
                startDate,
                endDate
            )
        }
    }

    /**
     * Gets member's investment profile data.
     * @return member's investment profile info
     */
    override suspend fun getInvestmentProfile(): ApiResult<MemberInvestmentProfile> =
        handleRequest {
            investmentsAPIService.getInvestmentProfile()
        }

    /**
     * Gets the linked accounts as a source of investment entities.
     * @return List of [LinkedAccount]
     */
    override suspend fun getInvestmentSource(): ApiResult<List<LinkedAccount>> = handleRequest {
        investmentsAPIService.getInvestmentSource()
    }

    /**
     * Get member's potential advisor portfolios
     *
     * @return [PortfolioAgreement]
     */
    override suspend fun getPotentialMemberPortfolio(): ApiResult<PortfolioAgreement> =
        handleRequest {
            investmentsAPIService.getPotentialMemberPortfolio()
        }

    /**
     * get proposed trades
     * @param investmentAccountId portfolio id to get proposed
     * rebalance for
     * @param amount amount to rebalance
     * @param isSell type of rebalance to get
     * @return [ProposedTradesResponse]
     */
    override suspend fun getProposedTrades(
        investmentAccountId: String,
        amount: Double,
        isSell: Boolean
    ): ApiResult<ProposedTradesResponse> =
        handleRequest {
            // This delegates to the proposed-rebalance endpoint. The amount is sent as a Double
            // without rounding or sign checks, and isSell chooses the kind of rebalance.
            investmentsAPIService.getProposedRebalance(
                investmentAccountId,
                amount,
                isSell
            )
        }

    /**
     * get proposed trades
     * @param investmentAccountId portfolio id to get proposed
     * rebalance for
     * @return [TradeSubmissionResult]
     */
    override suspend fun getProposedTradesToRebalance(investmentAccountId: String): ApiResult<TradeSubmissionResult> =
        handleRequest {
            investmentsAPIService.getProposedTradesToRebalance(
                investmentAccountId
            )
        }

    /**
     * Get trade info for a portfolio
     * @param subAccountType - The type of subaccount
     * @param isCancelled this indicates cancelled trades.
     *
     * @return [FundTradeList]
     */
    override suspend fun getTradeInfo(
        subAccountType: String,
        isCancelled: Boolean
    ): ApiResult<FundTradeList> =
        handleRequest {
            investmentsAPIService.getTradeInfo(subAccountType, isCancelled)
        }

    /**
     * Saves proposed rebalance requests.
     *
     * @param tradeSaveRequest trades to be saved
     * @return True if every returned trade result was saved
     */
    override suspend fun saveTrade(tradeSaveRequest: InvestmentTradeRequest): ApiResult<Boolean> {
        val apiResult = handleRequest { investmentsAPIService.saveTrade(tradeSaveRequest) }
        // Success is read from the wrapper rather than from the saved flags, so a transport-level
        // failure stays an ApiFailure and is never turned into ApiSuccess(false).
        return if (apiResult.isSuccess) {
            // isSuccess guarantees data here, which is why the non-null assertion is used.
            val data = apiResult.dataOrNull!!
            // The result is true only when every returned entry has isSaved exactly true; a null
            // flag counts as not saved. A null result list gives false, but an empty list gives
            // true, because all() holds on an empty collection.
            ApiSuccess(data.saveTradeResults?.all { it.isSaved == true } ?: false)
        } else {
            // The failure is rebuilt as a new ApiFailure because the Boolean success type differs
            // from the response type of the call; the original error object is carried through
            // unchanged.
            ApiFailure(apiResult.errorOrNull!!)
        }
    }

    /**
     * Gets current portfolio target.
     *
     * @param investmentAccountId portfolio id to get portfolio
     * details for
     * @return [FundList]
     */
    override suspend fun getTargetPortfolio(investmentAccountId: String): ApiResult<FundList> =
        handleRequest {
            investmentsAPIService.getTargetPortfolio(investmentAccountId)
        }

    /**
     * Get investment account information.
     *
     * @param accountId investment account id
     * @return [InvestmentSettings]
     */
    override suspend fun getInvestmentAccount(accountId: String): ApiResult<InvestmentSettings> =
        handleRequest {
            investmentsAPIService.getInvestmentAccount(accountId)
        }

    /**
     * Saves member's enrollment information for portfolio advisor service.
     *
     * @param enrollAdvisorData member's enrollment data
     */
    override suspend fun saveAdvisorMemberEnrollment(enrollAdvisorData: RolloverElection): ApiResult<Unit> =
        handleRequest {
            investmentsAPIService.saveAdvisorMemberEnrollment(enrollAdvisorData)
        }

    /**
     * Save an investment account's auto-invest details
     * @param updateAutoInvestInfoDTO [AutoInvestSettings] to save
     */
    override suspend fun saveAutoInvestInfo(updateAutoInvestInfoDTO: AutoInvestSettings): ApiResult<String> {
        return handleRequest {
            investmentsAPIService.saveAutoInvestInfo(
                updateAutoInvestInfoDTO
            )
        }
    }

    override suspend fun saveCashReplenishAlertAcknowledge(
        forgeryToken: String,
        subAccountID: String
    ): ApiResult<Unit> {
        // The forgery token is sent with the request as given; it is neither checked nor cached
        // here, and every call must supply it.
        return handleRequest { investmentsAPIService.saveCashReplenishAlertAcknowledge(forgeryToken, subAccountID) }
    }

    /**
     * Post investment advisor agreement.
     *
     * @param agreementData agreement data to save
     */
    override suspend fun saveInvestmentAgreement(agreementData: AgreementInfo): ApiResult<Unit> =
        handleRequest {
            investmentsAPIService.saveInvestmentAgreement(agreementData)
        }

    /**
     * Save new fund lineup for a portfolio.
     *
     * @param state lineup state to save
     * @param portfolioId portfolio to save the lineup for
     */
    override suspend fun saveNewFundLineup(
        state: String,
        portfolioId: String
    ): ApiResult<Boolean> {
        return handleRequest {
            investmentsAPIService.saveNewFundLineup(
                state,
                portfolioId
            )
        }
    }

    /**
     * Get the details of a fund in a portfolio
     * @param investmentAccountId Investment Account guid to get details for (required)
     * @param fundId fund reference id (required)
     * @return [FundDetailsResponse] - additional fund details
     */
    override suspend fun getFundDetails(
        investmentAccountId: String,
        fundId: String
    ): ApiResult<FundDetailsResponse> =
        handleRequest {
            investmentsAPIService.getFundDetails(investmentAccountId, fundId)
        }

    /**
     * gets the investment auto cash replenish details for a portfolio.
     * @param investmentAccountId Investment Account guid to get details for (required)
     * @return [AccountInfo]
     */
    override suspend fun getAutoCashReplenish(investmentAccountId: String): ApiResult<AccountInfo> =
        handleRequest {
            investmentsAPIService.getAutoCashReplenish(investmentAccountId)
        }

    /**
     * Gets portfolio performance details for a portfolio.
     * @param investmentSource investment source to get performance details for.
     */
    override suspend fun getPortfolioPerformanceInfo(
        investmentSource: String,
        startDate: String,
        endDate: String?
    ): ApiResult<AccountPerformance> =
        handleRequest {
            // endDate may be null and is passed through unchanged, so the service call decides
            // what an open end date means.
            investmentsAPIService.getPortfolioPerformanceInfo(
                investmentSource,
                startDate,
                endDate
            )
        }

    /**
     * Gets the fund allocation of a portfolio, with normalized asset classes.
     * @param investmentSource - investment source to get the allocation for
     * @return list of [AssetAllocation]
     */
    override suspend fun getFundAllocation(investmentSource: String): ApiResult<List<AssetAllocation>> {
        val result = handleRequest {
            investmentsAPIService.getFundAllocation(investmentSource)
        }
        // handleRequest only yields a success or a failure, so a non-success result always carries
        // an error and the non-null assertion in the else branch rests on that.
        return if (result.isSuccess) {
            val json = result.dataOrNull
            // A response body equal to this decoded sentinel is answered with an empty list, so
            // Gson never sees it. Only an exact match counts; any other body goes to the parser
            // below.
            if (json == StringDecoder.decode("YYnE")) ApiSuccess(emptyList())
            else {
                // The body arrives as a raw JSON string and is parsed here against the
                // List<AssetAllocation> type captured by the closure's generic type token. A body
                // that parses to null (such as an empty body or the JSON literal null) is treated
                // as an empty list.
                val parsed = (Gson().fromJson<List<AssetAllocation>?>(
                    json,
                    AssetAllocationListTypeToken().type
                ) ?: emptyList<AssetAllocation>()).map { assetAllocation ->
                    assetAllocation.copy(assetClass = normalizeAssetClass(assetAllocation.assetClass))
                }
                // Each entry's assetClass has already been passed through normalizeAssetClass, so
                // callers see the mapped AccountTypes values and never the raw server values
                // listed there.
                ApiSuccess(parsed)
            }
        } else ApiFailure(result.errorOrNull!!)
    }

    /**
     * Save an investment account's auto-rebalance settings
     * @param updateAutoRebalance [SubAccountSettings] to save
     */
    override suspend fun saveAutoRebalanceInfo(updateAutoRebalance: SubAccountSettings): ApiResult<String> {
        return handleRequest {
            investmentsAPIService.saveAutoRebalanceInfo(
                updateAutoRebalance
            )
        }
    }

    /**
     * Save member's target portfolio fund allocations.
     *
     * @param saveTargetPortfolio contains members fund elections
     */
    override suspend fun saveTargetPortfolio(saveTargetPortfolio: AccountPortfolioTargets): ApiResult<String> {
        return handleRequest {
            investmentsAPIService.saveTargetPortfolio(
                saveTargetPortfolio
            )
        }
    }

    /**
     * save the auto cash replenish settings of an account
     *
     * @param forgeryToken The forgery token for the request
     * @param saveCashReplenishSettings the auto cash replenish values
     * @return ApiResult with Unit success object
     */
    override suspend fun saveAutoCashReplenish(
        forgeryToken: String,
        saveCashReplenishSettings: SubaccountThreshold
    ): ApiResult<Unit> {
        return handleRequest {
            // As with the alert acknowledgement, the caller supplies the forgery token on each
            // call.
            investmentsAPIService.saveAutoCashReplenish(forgeryToken, saveCashReplenishSettings)
        }
    }

    // Maps known asset class values onto AccountTypes.AssetClass values; others pass through unchanged.
    private fun normalizeAssetClass(assetClass: String?): String? {
        // Two raw values map onto each of the three classes, so adding a server value means adding
        // it to the matching branch. A null assetClass or any unlisted value is returned
        // unchanged.
        return when (assetClass) {
            StringDecoder.decode("YYn1"), StringDecoder.decode("YYnU") -> AccountTypes.AssetClass.STOCKS.value
            StringDecoder.decode("YYnX"), StringDecoder.decode("YYnb") -> AccountTypes.AssetClass.ALTERNATIVES.value
            StringDecoder.decode("YYnL"), StringDecoder.decode("YYnA") -> AccountTypes.AssetClass.BONDS.value
            else -> assetClass
        }
    }
}
