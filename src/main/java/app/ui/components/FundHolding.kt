package app.ui.components

 /**
  * Immutable holding snapshot; only id, isDetailSectionExpanded and the market fields have
  * defaults, so all others must be passed. Market fields stay null when unknown, and copy() is the
  * way to change expansion state.
  */
 data class FundHolding(
     val id: String,
    val isDetailSectionExpanded: Boolean = false,
    val showTransactionHistory: Boolean,
    val maximDesireHoldingPercent: Double,
    val assetClass: String,
    val nasdaqSymbol: String,
    val accountName: String,
    val isAccountClosed: Boolean,
    val activelyManaged: Boolean,
    val currentHoldingPercent: Double,
    val desiredHoldingPercent: Double,
    val oerGross: Double,
    val oerNet: Double,
    val performanceAsOf: String,
    val oneYearPerformance: Double,
    val threeYearPerformance: Double,
    val fiveYearPerformance: Double,
    val tenYearPerformance: Double,
    val sinceInceptionPerformance: Double,
    val allocationAmount: String,
    val fiftyTwoWeekHigh: Double? = null,
    val fiftyTwoWeekLow: Double? = null,
    val priceEarnings: Double? = null,
    val mktCap: Double? = null,
    val eps: Double? = null,
    val fundResearchURL: String,
    val fundProspectusURL: String,
    val closingPrice: Double

 )
