/*
 * Converts fund API models into AccountModels.Account rows along two paths: a performance mapping
 * that joins each fund with its entry in a list of per-fund historical figures, and a positions
 * mapping built only from the fund's first detail record. Each historical getter scans the
 * FundAllocation list for the first entry whose fundId equals the fund's id and reads one field
 * from it, so every Account repeats that linear search once per field. Missing strings fall back
 * to decoded defaults, most missing numbers to 0.0, and a null fund list gives an empty result.
 */
package ui.investments2

import app.finance.data.network.api.model.Fund
import app.data.remote.api.investment.model.trade.FundAllocation
import app.main.AccountTypes as TimeFilters
import ui.trades.TradeMapper
import runtime.strings.StringDecoder

/**
 * Holds no state of its own, so its methods need no particular call order.
 */
object PortfolioPerformanceMapper {

    /**
     * Helper function to find the fund's 'trades' value from the historicalInfoList.
     * If no matching historical info or 'trades' is found, returns 0.0.
     */
    private fun getFundTrades(
        fund: Fund,
        historicalInfoList: List<FundAllocation>
    ): Double {
        // Only the first entry with the fund's id is used and later duplicates are ignored;
        // because Kotlin == treats two nulls as equal, a null fund id matches entries whose fundId
        // is also null.
        val matching = historicalInfoList.firstOrNull {
            it.fundId == fund.id
        }
        // A missing entry, a null historicalInfo or a null trades value all give 0.0, so missing
        // data and a real zero look the same to callers.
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
        // Unlike the firstOrNull getters, this keeps scanning past matching entries that cannot be
        // used; for example, entries (otherGains null, shares 10.0) then (30.0, 15.0) skip the
        // first and return 30.0 / 15.0 = 2.0.
        for (matching in historicalInfoList) {
            if (matching.fundId == fund.id) {
                val otherGains = matching.historicalInfo?.otherGains
                val shares = matching.historicalInfo?.shares

                // The zero check keeps the division from producing Infinity or NaN; when no entry
                // qualifies the result is null rather than 0.0.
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

    /**
     * Takes the id string instead of the Fund, so the caller chooses the fallback id that is
     * matched when the fund has none.
     */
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
        // returnValue is read as a fraction, so 0.0123 becomes 1.23; a missing entry or value
        // stays null, unlike the balance getters that fall back to 0.0.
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
        // Stays nullable with no 0.0 fallback, so a missing cost basis reaches the Account as
        // null.
        return matching?.historicalInfo?.averageCostBasis
    }

    /**
     * Builds one Account per fund in input order; a null funds list gives an empty list. Ending
     * balance, shares, other gains, return, cost basis, gain per share, beginning balance,
     * dividends and trades come from historicalInfoList, while price, fees and the multi-year
     * performance figures come from the fund's detail record.
     */
    fun mapToPortfolioPerformanceFunds(
        funds: List<Fund>?,
        historicalInfoList: List<FundAllocation>,
        selectedFilter: TimeFilters.QuickTimeFilter
    ): List<AccountModels.Account> {
        // Only the first fundDetails entry is read; a null or empty list leaves fund null, and
        // each field taken from it then falls back to 0.0, a decoded default or null.
        return funds?.map { fundItem ->
            val fund = fundItem.fundDetails?.getOrNull(0)
            // The fallback used for fundId is the same one passed to getFundBeginningBalance, so
            // both use the same id when the fund's id is null.
            AccountModels.Account(
                fundId = fundItem.id ?: StringDecoder.decode("Y5ToO"),
                assetClass = TradeMapper.getTradesAssetClass(fundItem.assetClass),
                accountName = fundItem.name ?: StringDecoder.decode("Y5ToO"),
                nasdaqSymbol = fundItem.nasdaqSymbol ?: StringDecoder.decode("Y5ToO"),
                balanceValue = getFundEndingBalance(fundItem, historicalInfoList),
                isAccountClosed = fundItem.isClosedForInvestment == true,
                noOfShares = getFundShares(fundItem, historicalInfoList),
                otherGains = getFundOtherGains(fundItem, historicalInfoList),
                percentageVariation = getFundReturnPercent(fundItem, historicalInfoList),
                costBasisAverage = getFundAverageCostBasis(fundItem, historicalInfoList),
                gainLossPerShare = getOtherGainsPerShare(fundItem, historicalInfoList),
                closingPrice = fund?.closingPrice ?: 0.0,
                fees = fund?.monthlyFeeInBPS ?: 0.0,
                beginningBalance = getFundBeginningBalance(fundItem.id ?: StringDecoder.decode("Y5ToO"), historicalInfoList),
                currentHoldingPercent = fundItem.currentHoldingPercent ?: 0.0,
                desiredHoldingPercent = fundItem.desiredHolding ?: 0.0,
                performanceAsOf = fund?.performanceAsOfDate ?: StringDecoder.decode("Y5ToO"),
                oneYearPerformance = fund?.oneYearPerformance ?: 0.0,
                threeYearPerformance = fund?.threeYearPerformance ?: 0.0,
                fiveYearPerformance = fund?.fiveYearPerformance ?: 0.0,
                tenYearPerformance = fund?.tenYearPerformance ?: 0.0,
                sinceInceptionPerformance = fund?.sinceInceptionPerformance ?: 0.0,
                fundResearchURL = fund?.researchUrl ?: null,
                fundProspectusURL = fund?.prospectusUrl ?: null,
                dividendsAmount = getFundDividends(fundItem, historicalInfoList),
                tradesAmount = getFundTrades(fundItem, historicalInfoList)
            )
        } ?: emptyList()
    }

    /**
     * Each branch folds two decoded inputs into one decoded label, and any other value passes
     * through unchanged, with null replaced by a decoded default. The when compares with equals,
     * so matching is exact and case-sensitive.
     */
    fun getTradesAssetClass(assetClass: String?): String {
        return when (assetClass) {
            StringDecoder.decode("Y5To7"), StringDecoder.decode("Y5Top") -> StringDecoder.decode("Y5Top")
            StringDecoder.decode("Y5Tok"), StringDecoder.decode("Y5Toy") -> StringDecoder.decode("Y5ToQ")
            StringDecoder.decode("Y5ToP"), StringDecoder.decode("Y5To8") -> StringDecoder.decode("Y5ToP")
            else -> assetClass ?: StringDecoder.decode("Y5Tor")
        }
    }

    /**
     * Needs no historical data: balance comes from closingValue, and shares and price also come
     * from the first fundDetails record. gainLoss is fixed at 0.0, and otherGains and
     * percentageVariation are fixed at null. A null funds list gives an empty list.
     */
    fun mapToPositionsFunds(
        funds: List<Fund>?
    ): List<AccountModels.Account> {
        return funds?.map { fundItem ->
            val fundDetails = fundItem.fundDetails?.getOrNull(0) // Access the first fundDetails if available
            // activelyManaged is true only when managementStyle equals a decoded value, ignoring
            // case; a null style is first replaced by a decoded default before the comparison. The
            // gross and net expense ratios are read from grossOer and oer, each defaulting to 0.0.
            AccountModels.Account(
                fundId = fundItem.id ?: StringDecoder.decode("Y5Tob"),  // Use default if null
                assetClass = TradeMapper.getTradesAssetClass(fundItem.assetClass),  // Map assetClass
                accountName = fundItem.name ?: StringDecoder.decode("Y5Tob"),  // Use default if null
                nasdaqSymbol = fundItem.nasdaqSymbol ?: StringDecoder.decode("Y5Tob"),  // Use default if null
                balanceValue = fundDetails?.closingValue ?: 0.0,  // Default to 0.0 if null
                isAccountClosed = fundItem.isClosedForInvestment == true,
                gainLoss = 0.0,
                noOfShares = fundDetails?.numberOfShares ?: 0.0,  // Default to 0.0 if null
                otherGains = null,
                percentageVariation = null,
                closingPrice = fundDetails?.closingPrice ?: 0.0,  // Default to 0.0 if null
                activelyManaged = (fundDetails?.managementStyle ?: StringDecoder.decode("Y5Tob"))
                    .equals(StringDecoder.decode("Y5ToU"), ignoreCase = true),
                currentHoldingPercent = fundItem.currentHoldingPercent ?: 0.0,  // Default to 0.0 if null
                desiredHoldingPercent = fundItem.desiredHolding ?: 0.0,  // Default to 0.0 if null
                oerGross = fundDetails?.grossOer ?: 0.0,  // Default to 0.0 if null
                oerNet = fundDetails?.oer ?: 0.0,  // Default to 0.0 if null
                performanceAsOf = fundDetails?.performanceAsOfDate ?: StringDecoder.decode("Y5Tob"),
                oneYearPerformance = fundDetails?.oneYearPerformance ?: 0.0,
                threeYearPerformance = fundDetails?.threeYearPerformance ?: 0.0,
                fiveYearPerformance = fundDetails?.fiveYearPerformance ?: 0.0,
                tenYearPerformance = fundDetails?.tenYearPerformance ?: 0.0,
                sinceInceptionPerformance = fundDetails?.sinceInceptionPerformance ?: 0.0,
                fundResearchURL = fundDetails?.researchUrl ?: null,
                fundProspectusURL = fundDetails?.prospectusUrl ?: null
            )
        } ?: emptyList()
    }

}
