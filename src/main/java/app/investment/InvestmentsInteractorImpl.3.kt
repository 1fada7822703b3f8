package app.investment

import app.finance.data.network.api.model.AutoInvestConfig
import app.finance.data.network.api.model.Fund
import app.data.remote.api.investment.model.trade.FundList
import app.client.android.feature.invest.data.portfolio.SelectableOption
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.example.app.data.result.invest.FundAccountInfo
import app.main.AccountTypes as BillingModels
import ixvora.n739h8.nZDmA2.hFsRY6.date.DateHelper
import app.mobile.core.repository.investment.InvestmentDataSource
import ui.trades.TradeMapper
import javax.inject.Inject
import kotlin.math.max
import kotlinx.coroutines.coroutineScope
import runtime.strings.StringDecoder

class InvestmentsInteractorImpl @Inject constructor(
    private val investmentsRepository: InvestmentDataSource,
    private val timeRepository: DateHelper,
) : InvestmentRepository {

    /**
     * Each fund's asset class maps to at most one filter, unknown classes are dropped, and
     * duplicates are removed while keeping first-seen order.
     */
    override fun getAvailableFiltersFromFunds(availableFunds: List<Fund>): List<BillingModels.FundFilterType> {
        return ArrayList<BillingModels.FundFilterType>().apply {
            for (fund in availableFunds) {
                when (TradeMapper.getTradesAssetClass(fund.assetClass)) {
                    BillingModels.FundFilterType.STOCKS.assetName -> BillingModels.FundFilterType.STOCKS
                    BillingModels.FundFilterType.BONDS.assetName -> BillingModels.FundFilterType.BONDS
                    BillingModels.FundFilterType.ALTERNATIVE.assetName -> BillingModels.FundFilterType.ALTERNATIVE
                    BillingModels.FundFilterType.OTHER.assetName -> BillingModels.FundFilterType.OTHER
                    else -> null
                }?.let(::add)
            }
        }.distinct()
    }

    override suspend fun getAvailableFunds(): ApiResult<FundList> {
        val res = investmentsRepository.getAvailableFunds()
        val fundList = res.getDataOrNull()
            ?: return ApiResult.ApiFailure(res.getErrorOrNull() ?: ApiResult.ApiError())
        val data = mutableListOf<Fund>().apply { addAll(fundList.funds ?: emptyList()) }
        // Fund enrichment runs on a copy of the list inside its own scope, so the result is built
        // only after every child coroutine has finished or the first failure has cancelled the
        // rest.
        coroutineScope(FundsAsyncCoroutine(data = data, investments = this@InvestmentsInteractorImpl))
        return ApiResult.ApiSuccess(fundList.copy(funds = data.toList()))
    }

    override suspend fun getAvailableToInvest(): Double =
        investmentsRepository.getInvestmentProfile().getDataOrNull()?.investmentAccounts?.hsa?.availableToInvest
            ?: 0.0

    override suspend fun getAvailableToInvestAmount(): Double {
        val gdvExcludingCashReserve: Double = getSettingsInvestmentSourceBalance()
        val cashReserve: Double = getCashReplenishThresholdAmount()

        // Clamped at zero, so a cash reserve larger than the balance yields 0.0 and never a
        // negative amount, e.g. 500.0 balance with a 700.0 reserve gives 0.0.
        return max(0.0, gdvExcludingCashReserve - cashReserve)
    }

    override suspend fun getCashReplenishThresholdAmount(): Double {
        val accountId = getSelectedAccount()?.investmentAccountId ?: StringDecoder.decode("Y06I")
        val response = investmentsRepository.getAutoInvestInfo(accountId)
        // Any non-success response, or a missing threshold, counts as a zero threshold.
        return (response as? ApiResult.ApiSuccess)?.data?.autoInvestInfo?.cashReplenishThreshold ?: 0.0
    }

    override suspend fun getCashReplenishThresholdOptions(): List<SelectableOption>? =
        investmentsRepository.getInvestmentProfile().getDataOrNull()?.cashReplenishDetails?.cashReplenishThresholdOptions

    override fun getCashReserve(autoInvestInfo: AutoInvestConfig?): Double {
        val autoInvestThreshold: Double = autoInvestInfo?.autoInvestThreshold ?: 0.0
        val minimumInvestmentThreshold: Double = autoInvestInfo?.minimumInvestmentThreshold ?: 0.0
        // The reserve is the larger of the two thresholds, with a missing value taken as zero,
        // e.g. 100.0 and 250.0 give 250.0.
        return max(autoInvestThreshold, minimumInvestmentThreshold)
    }

    override suspend fun getClosedForInvestmentFunds(): ApiResult<List<Fund>> {
        val accountId = getSelectedAccount()?.investmentAccountId ?: StringDecoder.decode("Y06G")
        val investmentSettings =
            investmentsRepository.getAccountDetails(accountId).getDataOrNull()

        // A missing holding amount counts as zero
        val closedForInvestmentFunds = investmentSettings?.funds?.filter {
            // Only funds closed for investment that still hold a non-zero amount are returned; a
            // null flag counts as not closed.
            it.isClosedForInvestment == true && (it.currentHoldingAmount ?: 0.0) != 0.0
        } ?: emptyList()

        // This always reports success; a failed account lookup yields an empty list rather than an
        // error.
        return ApiResult.ApiSuccess(closedForInvestmentFunds)
    }

    override fun getDaysFromTrialEndDate(): Int {
        val freeTrialEndDate = getSelectedAccount()?.freeTrialEndDate ?: StringDecoder.decode("Y06C")
        // -1 means no trial end date, and it is also returned when the date cannot be parsed.
        if (freeTrialEndDate.isEmpty()) return -1
        val endDate = timeRepository.getDate(freeTrialEndDate, StringDecoder.decode("Y06l"))
        return endDate?.let { this.timeRepository.getDaysFromToday(it) } ?: -1
    }

    override fun getFundTransactionHistoryData(): FundAccountInfo = investmentsRepository.get().getFundTransactionHistoryData()
}
