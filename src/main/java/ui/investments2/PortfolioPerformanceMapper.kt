package ui.investments2

import app.finance.data.network.api.model.Fund
import app.data.remote.api.investment.model.trade.FundAllocation
import com.retirement.app.filter.TimeFilters
import ui.trades.TradeMapper
import runtime.strings.StringDecoder

object PortfolioPerformanceMapper {

    /**
     * Helper function to find the fund's 'trades' value from the historicalInfoList.
     * If no matching historical info or 'trades' is found, returns 0.0.
     */
    private fun getFundTrades(
        fund: Fund,
        historicalInfoList: List<FundAllocation>
    ): Double {
        // Only the first entry with this fund id is used; any later duplicates for the same fund
        // are ignored here, unlike getOtherGainsPerShare, which keeps looking past unusable
        // entries.
        val matching = historicalInfoList.firstOrNull {
            it.fundId == fund.id
        }
        return matching?.historicalInfo?.trades ?: 0.0
    }

    private fun getFundShares(
        fund: Fund,
        historicalInfoList: List<FundAllocation>
    ): Double {
        val matching = historicalInfoList.firstOrNull {
            it.fundId == fund.id
        }
        return matching?.historicalInfo?.shares ?: 0.0
    }

    private fun getFundOtherGains(
        fund: Fund,
        historicalInfoList: List<FundAllocation>
    ): Double {
        val matching = historicalInfoList.firstOrNull {
            it.fundId == fund.id
        }
        return matching?.historicalInfo?.otherGains ?: 0.0
    }

    // Uses the first entry for the fund that has both values and a non-zero share count
    private fun getOtherGainsPerShare(fund: Fund, historicalInfoList: List<FundAllocation>): Double? {
        for (matching in historicalInfoList) {
            if (matching.fundId == fund.id) {
                val otherGains = matching.historicalInfo?.otherGains
                val shares = matching.historicalInfo?.shares

                // Skips a matching entry whose gains or shares are null, or whose shares are 0.0,
                // and keeps scanning, so a later entry for the same fund can still supply the
                // ratio. With no usable entry the result is null rather than 0.0, so "no data"
                // stays distinct from "zero gains". Example: otherGains 12.0 over shares 4.0 gives
                // 3.0 per share.
                if (otherGains != null && shares != null && shares != 0.0) {
                    return otherGains / shares
                }
            }
        }
        return null
    }

    private fun getFundEndingBalance(
        fund: Fund,
        historicalInfoList: List<FundAllocation>
    ): Double {
        val matching = historicalInfoList.firstOrNull {
            it.fundId == fund.id
        }
        return matching?.historicalInfo?.endingBalance ?: 0.0
    }

    private fun getFundBeginningBalance(
        fundId: String,
        historicalInfoList: List<FundAllocation>
    ): Double {
        return historicalInfoList.firstOrNull { it.fundId == fundId }
            ?.historicalInfo?.beginningBalance
            ?: 0.0
    }

    private fun getFundReturnPercent(
        fund: Fund,
        historicalInfoList: List<FundAllocation>
    ): Double? {
        val matching = historicalInfoList.firstOrNull {
            it.fundId == fund.id
        }
        // Stays null when the entry or its return value is missing, so the UI can tell "no return"
        // from 0%. Example: a stored 0.0125 becomes 1.25.
        return matching?.historicalInfo?.returnValue?.times(100) // convert 0.00XX to percentage
    }

    private fun getFundDividends(
        fund: Fund,
        historicalInfoList: List<FundAllocation>
    ): Double {
        val matching = historicalInfoList.firstOrNull {
            it.fundId == fund.id
        }
        return matching?.historicalInfo?.dividends ?: 0.0
    }

    private fun getFundAverageCostBasis(fund: Fund, historicalInfoList: List<FundAllocation>): Double? {
        val matching = historicalInfoList.firstOrNull { it.fundId == fund.id }
        // Returns null instead of 0.0 when absent, since a zero average cost would read as a real
        // value.
        return matching?.historicalInfo?.averageCostBasis
    }

    fun mapToPortfolioPerformanceFunds(
        funds: List<Fund>?,
        historicalInfoList: List<FundAllocation>,
        selectedFilter: TimeFilters.QuickTimeFilter
    ): List<InvestmentModels.Account> {
        // A null fund list maps to an empty list; each fund's historical values are looked up by
        // id, so a fund missing from historicalInfoList gets 0.0 balances, shares, gains,
        // dividends and trades.
        return funds?.map { fundItem ->
            val fund = fundItem.fundDetails?.getOrNull(0)
            InvestmentModels.Account(
                id = fundItem.id ?: StringDecoder.decode("Y5ToO"),
                assetClass = TradeMapper.getTradesAssetClass(fundItem.assetClass),
                description = fundItem.name ?: StringDecoder.decode("Y5ToO"),
                symbol = fundItem.nasdaqSymbol ?: StringDecoder.decode("Y5ToO"),
                currentBalance = getFundEndingBalance(fundItem, historicalInfoList),
                isClosedToInvestors = fundItem.isClosedForInvestment == true,
                shares = getFundShares(fundItem, historicalInfoList),
                otherGains = getFundOtherGains(fundItem, historicalInfoList),
                returnPercentage = getFundReturnPercent(fundItem, historicalInfoList),
                averageCost = getFundAverageCostBasis(fundItem, historicalInfoList),
                averageOtherGainsPerShare = getOtherGainsPerShare(fundItem, historicalInfoList),
                latestSharePrice = fund?.closingPrice ?: 0.0,
                feeBasisPoints = fund?.monthlyFeeInBPS ?: 0.0,
                beginningBalance = getFundBeginningBalance(fundItem.id ?: StringDecoder.decode("Y5ToO"), historicalInfoList),
                currentHoldingsPercentage = fundItem.currentHoldingPercent ?: 0.0,
                assetMixTarget = fundItem.desiredHolding ?: 0.0,
                asOfDate = fund?.performanceAsOfDate ?: StringDecoder.decode("Y5ToO"),
                oneYear = fund?.oneYearPerformance ?: 0.0,
                threeYears = fund?.threeYearPerformance ?: 0.0,
                fiveYears = fund?.fiveYearPerformance ?: 0.0,
                tenYears = fund?.tenYearPerformance ?: 0.0,
                sinceIncept = fund?.sinceInceptionPerformance ?: 0.0,
                researchUrl = fund?.researchUrl ?: null,
                prospectusUrl = fund?.prospectusUrl ?: null,
                distributions = getFundDividends(fundItem, historicalInfoList),
                trades = getFundTrades(fundItem, historicalInfoList)
            )
        } ?: emptyList()
    }

    fun getTradesAssetClass(assetClass: String?): String {
        return when (assetClass) {
            // Each branch folds two incoming values into one label; any value not listed passes
            // through unchanged, and only a null falls back to the default.
            StringDecoder.decode("Y5To7"), StringDecoder.decode("Y5Top") -> StringDecoder.decode("Y5Top")
            StringDecoder.decode("Y5Tok"), StringDecoder.decode("Y5Toy") -> StringDecoder.decode("Y5ToQ")
            StringDecoder.decode("Y5ToP"), StringDecoder.decode("Y5To8") -> StringDecoder.decode("Y5ToP")
            else -> assetClass ?: StringDecoder.decode("Y5Tor")
        }
    }

    fun mapToPositionsFunds(
        funds: List<Fund>?
    ): List<InvestmentModels.Account> {
        return funds?.map { fundItem ->
            val fundDetails = fundItem.fundDetails?.getOrNull(0) // Access the first fundDetails if available
            // Unlike the performance mapping, balance and shares come from the fund details rather
            // than historical info, and gain/loss is fixed at 0.0 with other gains and return left
            // null.
            InvestmentModels.Account(
                id = fundItem.id ?: StringDecoder.decode("Y5Tob"),  // Use default if null
                assetClass = TradeMapper.getTradesAssetClass(fundItem.assetClass),  // Map assetClass
                description = fundItem.name ?: StringDecoder.decode("Y5Tob"),  // Use default if null
                symbol = fundItem.nasdaqSymbol ?: StringDecoder.decode("Y5Tob"),  // Use default if null
                currentBalance = fundDetails?.closingValue ?: 0.0,  // Default to 0.0 if null
                isClosedToInvestors = fundItem.isClosedForInvestment == true,
                gainLoss = 0.0,
                shares = fundDetails?.numberOfShares ?: 0.0,  // Default to 0.0 if null
                otherGains = null,
                returnPercentage = null,
                latestSharePrice = fundDetails?.closingPrice ?: 0.0,  // Default to 0.0 if null
                isMixMatch = (fundDetails?.managementStyle ?: StringDecoder.decode("Y5Tob"))
                    .equals(StringDecoder.decode("Y5ToU"), ignoreCase = true),
                currentHoldingsPercentage = fundItem.currentHoldingPercent ?: 0.0,  // Default to 0.0 if null
                assetMixTarget = fundItem.desiredHolding ?: 0.0,  // Default to 0.0 if null
                effectiveAnnualManagementFeePercent = fundDetails?.grossOer ?: 0.0,  // Default to 0.0 if null
                overallAnnualOperatingExpensesPercent = fundDetails?.oer ?: 0.0,  // Default to 0.0 if null
                asOfDate = fundDetails?.performanceAsOfDate ?: StringDecoder.decode("Y5Tob"),
                oneYear = fundDetails?.oneYearPerformance ?: 0.0,
                threeYears = fundDetails?.threeYearPerformance ?: 0.0,
                fiveYears = fundDetails?.fiveYearPerformance ?: 0.0,
                tenYears = fundDetails?.tenYearPerformance ?: 0.0,
                sinceIncept = fundDetails?.sinceInceptionPerformance ?: 0.0,
                researchUrl = fundDetails?.researchUrl ?: null,
                prospectusUrl = fundDetails?.prospectusUrl ?: null
            )
        } ?: emptyList()
    }

}
