package app.investment

import com.investing.app.repository.investment.InvestmentDataRepository
import app.main.AccountTypes
import app.misc.repository.MiscRepository
import app.settings.EnvironmentSettings
import ixvora.n739h8.nZDmA2.hFsRY6.date.DateHelper
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.investing.app.data.result.investment.TradeDestination
import com.example.app.data.result.invest.TradeTransaction
import com.investing.app.data.model.investment.AccountSettings
import app.finance.data.network.api.model.FundRecord
import app.data.remote.api.investment.model.trade.FundList
import app.data.remote.api.investment.model.trade.ProposedTradesResponse
import app.data.remote.api.investment.model.trade.TradeOrder
import app.data.remote.api.investment.model.trade.TradeSubmissionResult
import app.finance.data.network.api.model.AccountPerformance
import app.finance.data.network.api.model.PortfolioAgreement
import runtime.strings.StringDecoder

class InvestmentsInteractorImpl(
    private val investmentsRepository: InvestmentDataRepository,
    private val environmentRepository: EnvironmentSettings,
    private val miscRepository: MiscRepository,
    private val timeRepository: DateHelper
): InvestmentsInteractor {

    override fun getNewTradeData(): TradeTransaction =
        investmentsRepository.get().tradeTransaction

    override suspend fun getPortfolioPerformanceForAccount(startDate: String, investmentAccountId: String): ApiResult<AccountPerformance> {
        // The range always ends today, so only the start date comes from the caller.
        val endDate = timeRepository.getTodayPartialDate()
        return investmentsRepository.getInvestmentSourceHistory(investmentAccountId, startDate, endDate)
    }

    // Reading the flag resets it, so the dashboard refreshes only once.
    override fun getShouldRefreshAccountsDashboard(): Boolean {
        val shouldRefreshAccountsDashboard = investmentsRepository.get().shouldRefreshAccountsDashboard
        if (shouldRefreshAccountsDashboard) {
            // Reading the flag clears it only when it was true, so a false read never writes.
            saveShouldRefreshAccountsDashboard(false, false)
        }
        return shouldRefreshAccountsDashboard
    }

    override suspend fun getPotentialMemberPortfolio(): ApiResult<PortfolioAgreement> =
        investmentsRepository.getPotentialMemberPortfolio()

    override suspend fun getTargetedFundsForSelectedAccount(): ApiResult<FundList> {
        val fallbackAccountId = StringDecoder.decode("Y060P")
        val accountFundsResult = investmentsRepository.getAccountFunds(selectedAccount?.investmentAccountId ?: fallbackAccountId)

        accountFundsResult.dataOrNull?.let { success ->
            val funds = success.funds?.toMutableList() ?: mutableListOf()

            // A null fund list comes back as an empty list, so callers never see null funds on
            // success.
            if (success.funds.isNullOrEmpty()) {
                return ApiResult.ApiSuccess(success.copy(funds = funds.toList()))
            }

            // Each fund triggers its own getAccountDetails call for the same account id, so n
            // funds cost n detail lookups; a failed lookup leaves that fund unchanged rather than
            // failing the whole result.
            success.funds.forEachIndexed { index, fund ->
                val account = investmentsRepository.getAccountDetails(selectedAccount?.investmentAccountId ?: fallbackAccountId).dataOrNull
                val fundDetails = account?.funds?.find { it.id == fund.id }
                if (fundDetails != null) {
                    // Only fundDetails is replaced; the fund keeps its position in the list, so
                    // indexes from success.funds line up with the mutable copy.
                    funds[index] = fund.copy(fundDetails = fundDetails.fundDetails)
                }
            }
            return ApiResult.ApiSuccess(success.copy(funds = funds.toList()))
        }

        // A non-success with no error attached still becomes a failure, using a default ApiError.
        return ApiResult.ApiFailure(accountFundsResult.errorOrNull ?: ApiResult.ApiError())
    }

    override suspend fun getProposedTradesToRebalance(tradeDestination: TradeDestination): ApiResult<TradeSubmissionResult> {
        val investmentAccountId = selectedAccount?.investmentAccountId ?: StringDecoder.decode("Y060u")
        // The stored trade data is replaced only on success; a failed call leaves the previous
        // TradeTransaction in place.
        return investmentsRepository.getProposedTradesToRebalance(investmentAccountId).also {
            if (it is ApiResult.ApiSuccess) {
                setNewTradeData(TradeTransaction(
                    tradeOrders = it.data.trades?.map { trade ->
                        TradeOrder(
                            fund = FundRecord(
                                assetClass = trade.fund?.assetClass,
                                fundID = trade.fund?.id,
                                longName = trade.fund?.name,
                                tickerSymbol = trade.fund?.nasdaqSymbol
                            ),
                            sellTradeAll = trade.sellAll,
                            amountTraded = trade.tradeAmount ?: 0.0
                        )
                    }, tradeDestination = tradeDestination
                ))
            }
        }
    }

    override suspend fun getProposedTrades(): ApiResult<ProposedTradesResponse> {
        val investmentAccountId = investmentsRepository.get().selectedInvestmentAccount?.investmentAccountId
            ?: StringDecoder.decode("Y060V")
        // Sell-all is true whenever the pending transaction is not a buy.
        val isSellAll = !getNewTradeData().isBuyTradeTransaction

        return investmentsRepository.getProposedTrades(investmentAccountId, getNewTradeData().currentAmount, isSellAll)
    }

    override val selectedAccount: AccountSettings?
        get() = investmentsRepository.get().selectedInvestmentAccount

    override suspend fun getMonthlyAdvisoryFeeText(): String =
        investmentsRepository.getInvestmentProfile().dataOrNull?.investmentFeeDetails?.advisorFeeText ?: StringDecoder.decode("Y060N")

    override suspend fun getServiceLevelAdvisorUrl(): ApiResult<String> {
        // The SSO environment string is prefixed to the decoded path before requesting the link.
        val url = environmentRepository.getCurrentEnvironmentForSso().toString()+StringDecoder.decode("Y060n")
        return miscRepository.getSsoLink(ssoLink = url)
    }

    override fun getShowInvestmentSuccessBanner(): Boolean = investmentsRepository.get().investmentSuccessBanner

    override val settingsServiceLevel: String?
        get() = when(val serviceLevel = selectedAccount?.advisorServiceLevel) {
            // An account with no service level reports as self-driven; a missing account or level
            // gets the decoded default.
            AccountTypes.ServiceLevel.NO_SERVICE_LEVEL.value -> AccountTypes.ServiceLevel.SELF_DRIVEN.value
            null -> StringDecoder.decode("Y060p")
            else -> serviceLevel
        }

    override val settingsInvestmentSourceBalance: Double
        get() = selectedAccount?.investmentSourceBalance ?: 0.0

}
