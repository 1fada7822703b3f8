/*
 * Converts network share transactions into UI history rows in one pass that keeps input order. The
 * row kind and the trade type both come from substring checks on the transaction type. Missing
 * numeric fields become 0.0, and dates go through DateFormatHelper with a decoded pattern.
 */
package app.ui.ledger

import app.finance.data.network.api.model.ShareTransaction
import app.format.DateFormatHelper
import runtime.strings.StringDecoder

/**
 * Mapper between [ShareTransaction] and [TransactionData2.TransactionHistoryRow] (UI domain).
 */
object TransactionHistoryMapper {

    /**
     * Capacity is preset to the input size; an empty input yields an empty list.
     */
    fun mapToTransactionHistoryUI(tradeHistoryList: List<ShareTransaction>): List<TransactionData2.TransactionHistoryRow> {
        val result = ArrayList<TransactionData2.TransactionHistoryRow>(tradeHistoryList.size)

        tradeHistoryList.forEach { trade ->
            val kind = when {
                // Checks run in order, so a type that matches both markers becomes
                // STARTING_BALANCE; a null type makes contains yield null, which is not true, so
                // the row falls to ITEM.
                trade.transactionType?.contains(StringDecoder.decode("Y5R0R")) == true -> TransactionData2.TransactionKind.STARTING_BALANCE
                trade.transactionType?.contains(StringDecoder.decode("Y5R0z")) == true -> TransactionData2.TransactionKind.ENDING_BALANCE
                else -> TransactionData2.TransactionKind.ITEM
            }

            // A title with no ':' keeps the whole type string, and a null type gets the decoded
            // fallback; sharesPurchased is passed through as is, unlike the other numbers.
            result.add(
                TransactionData2.TransactionHistoryRow(
                    itemType = kind,
                    transactionAmount = trade.amount ?: 0.0,
                    transactionDate = DateFormatHelper.getDateWithFormat(
                        trade.date,
                        StringDecoder.decode("Y5R0a")
                    ),
                    // Title is the part of the transaction type before the first ':'
                    title = trade.transactionType?.substringBefore(':') ?: StringDecoder.decode("Y5R04"),
                    transactionType = when {
                        // The first match wins here too, and a null or unmatched type leaves
                        // transactionType null.
                        trade.transactionType?.contains(StringDecoder.decode("Y5R0J")) == true -> TransactionData2.TradeType.BUY
                        trade.transactionType?.contains(StringDecoder.decode("Y5R0K")) == true -> TransactionData2.TradeType.SELL
                        trade.transactionType?.contains(StringDecoder.decode("Y5R0e")) == true -> TransactionData2.TradeType.DIVIDEND
                        else -> null
                    },
                    noOfShares = trade.totalShares ?: 0.0,
                    sharePrice = trade.price ?: 0.0,
                    sharesPurchased = trade.sharesPurchased,
                    totalValue = trade.totalValue ?: 0.0,
                    transactionLabel = trade.transactionType ?: StringDecoder.decode("Y5R04")
                )
            )
        }

        return result
    }
}
