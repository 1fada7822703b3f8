/*
 * Converts fund data from two network shapes, Fund and FundRecord, into FundHolding items for the
 * targets list. It then turns those holdings into either a FundDetailsModel.Account for the detail
 * view or FundAllocation entries. Missing numbers become 0.0 and missing text becomes a decoded
 * default string, so the named fields the mappers fill never receive null. Every holding starts
 * collapsed, and the caller decides whether transaction history is shown. A closed fund's maximum
 * desired holding is pinned to its own desired holding value.
 */
package app.ui.components

import app.data.remote.api.investment.model.trade.FundAllocation
import app.finance.data.network.api.model.FundRecord
import app.finance.data.network.api.model.Fund
import ui.investments.FundDetailsModel
import runtime.strings.StringDecoder

/**
 * The object holds no state, and each method reads only its arguments and StringDecoder, so the
 * methods can be called in any order.
 */
object TargetsItemMapper {
    /**
     * allocationAmount is the desired holding truncated to a whole number as text. For example, 37.9 becomes
     * "37" and a missing value becomes "0".
     */
    fun mapToTargetsItemUi(it: Fund, showTransactionHistory: Boolean): FundHolding {
        // Only the first fundDetails entry is read. A null or empty list gives null here, and then
        // every detail-derived field falls back to 0.0 or defaultText.
        val fundDetails = it.fundDetails?.getOrNull(0)
        // Decoded once per call and reused as the fallback for each missing text field. It also
        // stands in for a missing management style before the case-insensitive comparison.
        val defaultText = StringDecoder.decode("Yos7D")
        // The five unnamed null arguments are matched by position, so they fill the five
        // FundHolding parameters declared right after allocationAmount; reordering that
        // constructor would shift them.
        return FundHolding(
            id = it.id ?: defaultText,
            isDetailSectionExpanded = false,
            showTransactionHistory = showTransactionHistory,
            // Funds open for investment get the full allocation
            maximDesireHoldingPercent = when {
                // Only an explicit true counts as closed, and false or null falls to the 100.0
                // branch. A closed fund with desiredHolding 12.5 gets a cap of 12.5, and one with
                // no desiredHolding gets 0.0.
                it.isClosedForInvestment == true -> it.desiredHolding ?: 0.0
                else -> 100.0
            },
            assetClass = it.assetClass ?: defaultText,
            nasdaqSymbol = it.symbol ?: defaultText,
            accountName = it.name ?: defaultText,
            isAccountClosed = it.isClosedForInvestment ?: false,
            activelyManaged = (fundDetails?.managementStyle ?: defaultText)
                .equals(StringDecoder.decode("Yos7I"), true),
            currentHoldingPercent = it.currentHoldingPercent ?: 0.0,
            desiredHoldingPercent = it.desiredHolding ?: 0.0,
            oerGross = fundDetails?.grossOer ?: 0.0,
            oerNet = fundDetails?.oer ?: 0.0,
            performanceAsOf = fundDetails?.performanceAsOfDate ?: defaultText,
            oneYearPerformance = fundDetails?.oneYearPerformance ?: 0.0,
            threeYearPerformance = fundDetails?.threeYearPerformance ?: 0.0,
            fiveYearPerformance = fundDetails?.fiveYearPerformance ?: 0.0,
            tenYearPerformance = fundDetails?.tenYearPerformance ?: 0.0,
            sinceInceptionPerformance = fundDetails?.sinceInceptionPerformance ?: 0.0,
            allocationAmount = "${(it.desiredHolding ?: 0.0).toInt()}",
            null,
            null,
            null,
            null,
            null,
            fundResearchURL = fundDetails?.researchUrl ?: defaultText,
            fundProspectusURL = fundDetails?.prospectusUrl ?: defaultText,
            closingPrice = fundDetails?.closingPrice ?: 0.0,
        )
    }

    /**
     * Same mapping as the single-fund version, but for FundRecord, whose fields carry different
     * names. allocationAmount is always a fixed decoded text here, not a derived value.
     */
    fun mapToTargetsItemUi(potentialFunds: List<FundRecord>, showTransactionHistory: Boolean): List<FundHolding> {
        // An empty list gives an empty list, and output order and size match the input.
        return potentialFunds.map { fund ->
            val defaultText = StringDecoder.decode("Yos7T")
            FundHolding(
                id = fund.fundId ?: defaultText,
                isDetailSectionExpanded = false,
                showTransactionHistory = showTransactionHistory,
                maximDesireHoldingPercent = when {
                    // Same cap rule as the Fund mapper: a closed fund with desiredHoldingPercent
                    // 40.0 gets 40.0, and any fund not explicitly closed gets 100.0.
                    fund.isClosedForInvestment == true -> fund.desiredHoldingPercent ?: 0.0
                    else -> 100.0
                },
                assetClass = fund.assetClass ?: defaultText,
                nasdaqSymbol = fund.nasdaqSymbol ?: defaultText,
                accountName = fund.name ?: defaultText,
                isAccountClosed = fund.isClosedForInvestment ?: false,
                activelyManaged = (fund.managementStyle ?: defaultText)
                    .equals(StringDecoder.decode("Yos7G"), true),
                currentHoldingPercent = fund.currentHoldingPercent ?: 0.0,
                desiredHoldingPercent = fund.desiredHoldingPercent ?: 0.0,
                oerGross = fund.grossOER ?: 0.0,
                oerNet = fund.oer ?: 0.0,
                performanceAsOf = fund.dateStart ?: defaultText,
                oneYearPerformance = fund.stat1Yr ?: 0.0,
                threeYearPerformance = fund.stat3Yr ?: 0.0,
                fiveYearPerformance = fund.stat5Yr ?: 0.0,
                tenYearPerformance = fund.stat10Yr ?: 0.0,
                sinceInceptionPerformance = fund.statSinceInception ?: 0.0,
                allocationAmount = StringDecoder.decode("Yos7C"),
                null,
                null,
                null,
                null,
                null,
                fundResearchURL = fund.urlResearch ?: defaultText,
                fundProspectusURL = fund.urlProspectus ?: defaultText,
                closingPrice = fund.recentPrice?.toDouble() ?: 0.0,
            )
        }
    }


    /**
     * The current holding percent and amount are always 0.0. The remaining fields are copied
     * unchanged from the holding.
     */
    fun mapToGeneralFundDetailsItem(targetsItem: FundHolding): FundDetailsModel.Account {
        // Besides the zeroed current values, FundHolding fields such as desiredHoldingPercent,
        // allocationAmount, oerGross, oerNet and isAccountClosed are not passed to the Account.
        return FundDetailsModel.Account(
            id = targetsItem.id,
            nasdaqSymbol = targetsItem.nasdaqSymbol,
            closingPrice = targetsItem.closingPrice,
            currentHoldingPercent = 0.0,
            currentHoldingAmount = 0.0,
            accountName = targetsItem.accountName,
            activelyManaged = targetsItem.activelyManaged,
            fiftyTwoWeekHigh = targetsItem.fiftyTwoWeekHigh,
            fiftyTwoWeekLow = targetsItem.fiftyTwoWeekLow,
            priceEarnings = targetsItem.priceEarnings,
            eps = targetsItem.eps,
            oneYearPerformance = targetsItem.oneYearPerformance,
            threeYearPerformance = targetsItem.threeYearPerformance,
            fiveYearPerformance = targetsItem.fiveYearPerformance,
            tenYearPerformance = targetsItem.tenYearPerformance,
            sinceInceptionPerformance = targetsItem.sinceInceptionPerformance,
            mktCap = targetsItem.mktCap,
            performanceAsOf = targetsItem.performanceAsOf,
            fundResearchURL = targetsItem.fundResearchURL,
            fundProspectusURL = targetsItem.fundProspectusURL,
        )
    }

    /**
     * Builds one FundAllocation per holding, keeping the input order.
     */
    fun mapToPotentialFunds(potentialFunds: List<FundHolding>): List<FundAllocation> {
        // targetPercentage is truncated toward zero and turned back into a Double, so 33.7 becomes
        // 33.0 and -2.5 becomes -2.0.
        return potentialFunds.map { fund ->
            FundAllocation(
                fundId = fund.id,
                targetPercentage = fund.desiredHoldingPercent.toInt().toDouble(),
                accountName = fund.accountName,
                assetClass = fund.assetClass,
                nasdaqSymbol = fund.nasdaqSymbol
            )
        }
    }
}
