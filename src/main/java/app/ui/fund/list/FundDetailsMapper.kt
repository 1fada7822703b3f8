/*
 * Builds a FundDetailsModel.Account from a FundPosition by copying its fields by position, with
 * the constant 0.0 placed in the fourth and fifth slots.
 */
package app.ui.fund.list

import ui.investments.FundDetailsModel
import ui.investments.FundPosition

object FundDetailsMapper {

    /**
     * Arguments are matched by position, not by name, so reordering the Account constructor's
     * parameters shifts values silently wherever the types still line up.
     */
    fun mapToGeneralFundDetailsItem(fundItemUI: FundPosition): FundDetailsModel.Account =
        FundDetailsModel.Account (
            fundItemUI.id,
            fundItemUI.nasdaqSymbol,
            fundItemUI.closingPrice,
            0.0,
            0.0,
            fundItemUI.accountName,
            fundItemUI.activelyManaged,
            fundItemUI.fiftyTwoWeekHigh,
            fundItemUI.fiftyTwoWeekLow,
            fundItemUI.priceEarnings,
            fundItemUI.mktCap,
            fundItemUI.eps,
            fundItemUI.performanceAsOf,
            fundItemUI.oneYearPerformance,
            fundItemUI.threeYearPerformance,
            fundItemUI.fiveYearPerformance,
            fundItemUI.tenYearPerformance,
            fundItemUI.sinceInceptionPerformance,
            fundItemUI.fundResearchURL,
            fundItemUI.fundProspectusURL)
}
