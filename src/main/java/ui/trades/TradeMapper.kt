/*
 * Turns investment API models into rows for the trades screens, and turns edited rows back into
 * trade requests. Proposed TradeOrder objects go through mapToTradeUi to
 * CancelTradesScreen.TradeOrder rows, and mapToTradeDTO turns those rows into requests. Trade
 * lists become cancelled or pending rows. Fund lists become BottomNavContract.FundItem entries,
 * which mapToGeneralFundDetailsItemUI can turn into a FundDetailsModel.Account. Each mapping that
 * reads an asset class from a network model passes it through getTradesAssetClass first. In rows
 * built from API models, missing text falls back to decoded defaults and missing amounts to 0.0.
 */
package ui.trades

import app.format.DateFormatHelper
import app.finance.data.network.api.model.Fund
import app.finance.data.network.api.model.Trade
import app.data.remote.api.investment.model.trade.TradeOrder
import app.data.remote.api.investment.model.trade.TradeOrder2 as TradeRequest
import ui.investments.FundDetailsModel
import app.ui.surface2.BottomNavContract
import runtime.strings.StringDecoder

/**
 * Holds no fields, so calls share no state and need no particular order.
 */
object TradeMapper {
    // Folds the known asset class aliases into the categories shown on the trades screens.
    fun getTradesAssetClass(assetClass: String?): String =
        when (assetClass) {
            // The when branches are tested top to bottom, and each tested branch decodes its
            // constants again on every call. Here the first alias is returned unchanged and the
            // second alias is rewritten to the first.
            StringDecoder.decode("Y5CY5"), StringDecoder.decode("Y5CYu") -> StringDecoder.decode("Y5CY5")
            // Folds the same way as the pair above: the second alias maps onto the first of this
            // pair.
            StringDecoder.decode("Y5CYN"), StringDecoder.decode("Y5CYm") -> StringDecoder.decode("Y5CYN")
            // Unlike the two pairs above, neither alias is returned; both map to a third decoded
            // value. Any other non-null value passes through as is, and null becomes a separate
            // decoded default.
            StringDecoder.decode("Y5CYV"), StringDecoder.decode("Y5CYM") -> StringDecoder.decode("Y5CYi")
            else -> assetClass ?: StringDecoder.decode("Y5CYB")
        }

    /**
     * Missing fund data falls back to one decoded default for id, name and symbol; a null amount
     * becomes zero and a null sellAll becomes false. Because mapToTradeDTO drops zero amounts, an
     * order with no amount is not sent back unless it is a sell-all order.
     */
    fun mapToTradeUi(proposedTrades: List<TradeOrder>): List<CancelTradesScreen.TradeOrder> =
        proposedTrades.map { tradeOrder ->
            CancelTradesScreen.TradeOrder(
                fundId = tradeOrder.fundDto?.fundId ?: StringDecoder.decode("Y5CYr"),
                assetClass = getTradesAssetClass(tradeOrder.fundDto?.assetClass),
                name = tradeOrder.fundDto?.name ?: StringDecoder.decode("Y5CYr"),
                nasdaqSymbol = tradeOrder.fundDto?.nasdaqSymbol ?: StringDecoder.decode("Y5CYr"),
                tradeAmount = tradeOrder.tradeAmount ?: 0.0,
                sellAll = tradeOrder.sellAll == true,
            )
        }

    /**
     * Rows with a zero trade amount are dropped, so untouched rows never become requests. A
     * sell-all row is kept even when its amount is zero.
     */
    fun mapToTradeDTO(tradeUiItems: List<CancelTradesScreen.TradeOrder>): List<TradeRequest> =
        tradeUiItems.filter { it.tradeAmount != 0.0 || it.sellAll == true }.map { tradeUi ->
            TradeRequest(
                id = tradeUi.fundId,
                symbol = tradeUi.nasdaqSymbol,
                sellAll = tradeUi.sellAll,
                tradeAmount = tradeUi.tradeAmount,
            )
        }

    /**
     * Copies the display fields of a trades fund item into a fund details account. Both holding
     * values are set to 0.0 rather than taken from the item's currentHoldingAmount and
     * currentHoldingPercent. For items built by mapToTradesIndividualFunds, the five market
     * statistics arrive as null and stay null here.
     */
    fun mapToGeneralFundDetailsItemUI(tradeIndividualFundsItemUI: BottomNavContract.FundItem): FundDetailsModel.Account =
        FundDetailsModel.Account(
            id = tradeIndividualFundsItemUI.id,
            nasdaqSymbol = tradeIndividualFundsItemUI.nasdaqSymbol,
            closingPrice = tradeIndividualFundsItemUI.closingPrice,
            currentHoldingPercent = 0.0,
            currentHoldingAmount = 0.0,

            accountName = tradeIndividualFundsItemUI.accountName,
            activelyManaged = tradeIndividualFundsItemUI.activelyManaged,
            fiftyTwoWeekHigh = tradeIndividualFundsItemUI.fiftyTwoWeekHigh,
            fiftyTwoWeekLow = tradeIndividualFundsItemUI.fiftyTwoWeekLow,
            priceEarnings = tradeIndividualFundsItemUI.priceEarnings,
            mktCap = tradeIndividualFundsItemUI.mktCap,
            eps = tradeIndividualFundsItemUI.eps,
            performanceAsOf = tradeIndividualFundsItemUI.performanceAsOf,
            oneYearPerformance = tradeIndividualFundsItemUI.oneYearPerformance,
            threeYearPerformance = tradeIndividualFundsItemUI.threeYearPerformance,
            fiveYearPerformance = tradeIndividualFundsItemUI.fiveYearPerformance,
            tenYearPerformance = tradeIndividualFundsItemUI.tenYearPerformance,
            sinceInceptionPerformance = tradeIndividualFundsItemUI.sinceInceptionPerformance,
            fundProspectusURL = tradeIndividualFundsItemUI.fundProspectusURL,
            fundResearchURL = tradeIndividualFundsItemUI.fundResearchURL,
        )

    /**
     * Cancelled rows are identified by tradeId and get no fundId or dueDate from this mapping,
     * unlike proposed rows. Their fallback text is a different decoded default from the pending
     * and proposed mappings. A missing pendingTradeAmount shows as 0.0.
     */
    fun mapToCancelledTradesUI(cancelledTrades: List<Trade>): List<CancelTradesScreen.TradeOrder> =
        cancelledTrades.map { cancelledTrade ->
            CancelTradesScreen.TradeOrder(
                assetClass = getTradesAssetClass(cancelledTrade.fund?.assetClass),
                name = cancelledTrade.fund?.name ?: StringDecoder.decode("Y5CYp"),
                nasdaqSymbol = cancelledTrade.fund?.nasdaqSymbol ?: StringDecoder.decode("Y5CYp"),
                tradeAmount = cancelledTrade.pendingTradeAmount ?: 0.0,
                tradeId = cancelledTrade.tradeId ?: StringDecoder.decode("Y5CYp"),
            )
        }

    /**
     * Built like the cancelled rows but with its own decoded fallback, plus a dueDate formatted by
     * DateFormatHelper with a decoded pattern. How a missing dueDate is rendered is left to that
     * helper.
     */
    fun mapToPendingTradesUI(pendingTrades: List<Trade>): List<CancelTradesScreen.TradeOrder> =
        pendingTrades.map { pendingTrade ->
            CancelTradesScreen.TradeOrder(
                assetClass = getTradesAssetClass(pendingTrade.fund?.assetClass),
                name = pendingTrade.fund?.name ?: StringDecoder.decode("Y5CYk"),
                nasdaqSymbol = pendingTrade.fund?.nasdaqSymbol ?: StringDecoder.decode("Y5CYk"),
                tradeAmount = pendingTrade.pendingTradeAmount ?: 0.0,
                tradeId = pendingTrade.tradeId ?: StringDecoder.decode("Y5CYk"),
                dueDate = DateFormatHelper.getDateWithFormat(pendingTrade.dueDate, StringDecoder.decode("Y5CY8")),
            )
        }

    /**
     * A null fund list yields an empty list rather than null. Only the first entry of fundDetails
     * is read, and it feeds closingPrice, pendingTradeAmount and every performance, URL and
     * management field. An empty or null list gives 0.0 or the decoded default for those. A fund
     * whose first detail has a managementStyle equal to the decoded style constant, in any letter
     * case, is marked activelyManaged. A missing style is replaced by the default before that
     * comparison.
     */
    fun mapToTradesIndividualFunds(funds: List<Fund>?, hasPendingTrades: Boolean): List<BottomNavContract.FundItem> {
        // isSellVisible is true only when the current holding is above zero and there are no
        // pending trades, so any pending trade hides Sell on every fund. isBuyVisible needs
        // isClosedForInvestment to be exactly false, so a null flag hides Buy while
        // isAccountClosed also reads false.
        return funds?.map { it ->
            val detail = it.fundDetails?.getOrNull(0)
            // Each item starts in an untouched edit state: tradeAmount is the text "0.0",
            // tradeType is NONE and tradeError is NO_ERROR with a decoded message, and needUpdate
            // is false. sharePriceAmount copies currentHoldingAmount, so both read 0.0 when the
            // holding is missing. With a holding of 250.0 and no pending trades, Sell is shown.
            // The 52-week range, price-earnings, market cap and eps are always null from this
            // path.
            BottomNavContract.FundItem(
                id = it.id ?: StringDecoder.decode("Y5CYW"),
                assetClass = getTradesAssetClass(it.assetClass),
                isAccountClosed = it.isClosedForInvestment == true,
                nasdaqSymbol = it.nasdaqSymbol ?: StringDecoder.decode("Y5CYW"),
                accountName = it.name ?: StringDecoder.decode("Y5CYW"),
                closingPrice = it.fundDetails?.takeIf { details -> details.isNotEmpty() }?.first()?.closingPrice ?: 0.0,
                currentHoldingAmount = it.currentHoldingAmount ?: 0.0,
                currentHoldingPercent = it.currentHoldingPercent ?: 0.0,
                desiredHoldingPercent = it.desiredHolding ?: 0.0,
                tradeAmount = 0.0.toString(),
                sharePriceAmount = it.currentHoldingAmount ?: 0.0,
                pendingTradeAmount = it.fundDetails?.takeIf { details -> details.isNotEmpty() }?.first()?.pendingTradeAmount ?: 0.0,
                isBuyVisible = it.isClosedForInvestment == false,
                needUpdate = false,
                tradeType = BottomNavContract.TradesTypeMode.NONE,
                errorMessage = StringDecoder.decode("Y5CYO"),
                tradeError = BottomNavContract.TradeError.NO_ERROR,
                isSellVisible = if ((it.currentHoldingAmount
                        ?: 0.0) > 0.0
                ) !hasPendingTrades else false,
                activelyManaged = (detail?.managementStyle ?: StringDecoder.decode("Y5CYW"))
                    .equals(StringDecoder.decode("Y5CYx"), true),
                performanceAsOf = detail?.performanceAsOfDate ?: StringDecoder.decode("Y5CYW"),
                oneYearPerformance = detail?.oneYearPerformance ?: 0.0,
                threeYearPerformance = detail?.threeYearPerformance ?: 0.0,
                fiveYearPerformance = detail?.fiveYearPerformance ?: 0.0,
                tenYearPerformance = detail?.tenYearPerformance ?: 0.0,
                sinceInceptionPerformance = detail?.sinceInceptionPerformance ?: 0.0,
                fiftyTwoWeekHigh = null,
                fiftyTwoWeekLow = null,
                priceEarnings = null,
                mktCap = null,
                eps = null,
                fundResearchURL = detail?.researchUrl ?: StringDecoder.decode("Y5CYW"),
                fundProspectusURL = detail?.prospectusUrl ?: StringDecoder.decode("Y5CYW"),
            )
        } ?: emptyList()
    }
}
