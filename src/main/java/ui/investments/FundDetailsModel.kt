package ui.investments

/**
 * The fund details sheet's model: the fund shown, which kind of screen opened it, and the sheet's
 * link and button callbacks. Screen contracts extend it to use these types by their short names.
 */
open class FundDetailsModel {

    /**
     * A fund as the details sheet shows it; the key stats are null where the fund has none.
     */
    data class Account(
        val id: String,
        val nasdaqSymbol: String,
        val closingPrice: Double,
        val currentHoldingPercent: Double,
        val currentHoldingAmount: Double,
        val accountName: String,
        val activelyManaged: Boolean,
        val fiftyTwoWeekHigh: Double?,
        val fiftyTwoWeekLow: Double?,
        val priceEarnings: Double?,
        val mktCap: Double?,
        val eps: Double?,
        val performanceAsOf: String,
        val oneYearPerformance: Double,
        val threeYearPerformance: Double,
        val fiveYearPerformance: Double,
        val tenYearPerformance: Double,
        val sinceInceptionPerformance: Double,
        val fundResearchURL: String,
        val fundProspectusURL: String,
    )

    /** The screen the sheet was opened from; it picks the title and the buttons shown. */
    enum class AccountType { GENERAL, TRADE, POSITIONS, PERFORMANCE }

    /** The sheet's links and buttons. */
    data class AccountActionCallbacks(
        val onFundResearchEventSent: () -> Unit = {},
        val onFundProspectusEventSent: () -> Unit = {},
        val onTradeFundsEventSent: () -> Unit = {},
        val onTransactionHistoryEventSent: () -> Unit = {},
        val onDisclosuresEventSent: () -> Unit = {},
    )
}
