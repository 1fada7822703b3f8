package ui.investments

/**
 * One fund as the fund lists, rows and details show it, built from the server's fund by
 * [FundMapper]. The mapper names its values as below; the rows and the details read some of them
 * under other names, which the properties in the body give.
 */
data class FundPosition(
    val fundId: String,
    val assetClass: String,
    val name: String,
    val isClosedForInvestment: Boolean,
    val nasdaqSymbol: String,
    val closingPrice: Double,
    val changeValue: Double?,
    val isClosed: Boolean,
    val activelyManaged: Boolean,
    val currentHoldingPercent: Double,
    val desiredHoldingPercent: Double,
    val grossOER: Double,
    val oer: Double,
    val dateStart: String,
    val stat1Yr: Double,
    val stat3Yr: Double,
    val stat5Yr: Double,
    val stat10Yr: Double,
    val statSinceInception: Double,
    val allocationPercentage: String,
    val fiftyTwoWeekHigh: Double?,
    val fiftyTwoWeekLow: Double?,
    val priceEarnings: Double?,
    val mktCap: Double?,
    val eps: Double?,
    val researchUrl: String,
    val prospectusUrl: String,
) {
    /**
     * These getters match FundDetailsModel.Account's property names. Declared in the body, they
     * are recomputed on each read and are not part of equals, hashCode, toString, copy or
     * componentN.
     */
    val id get() = fundId
    val accountName get() = name
    val performanceAsOf get() = dateStart
    val oneYearPerformance get() = stat1Yr
    val threeYearPerformance get() = stat3Yr
    val fiveYearPerformance get() = stat5Yr
    val tenYearPerformance get() = stat10Yr
    val sinceInceptionPerformance get() = statSinceInception
    val fundResearchURL get() = researchUrl
    val fundProspectusURL get() = prospectusUrl
}

/** The mapper's name for a [FundPosition]. */
typealias FundItem = FundPosition
