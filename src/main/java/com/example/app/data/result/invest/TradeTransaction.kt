/*
 * Carries mutable state for one trade step: its direction, value limits, approval status, proposed
 * orders, pending count and destination. Every field has a default, so it can be built empty and
 * filled in later.
 */
package com.example.app.data.result.invest

import app.data.remote.api.investment.model.trade.TradeOrder

import runtime.strings.StringDecoder

/**
 * With no arguments an instance starts as not-buy, with zero amounts, null proposedTrades and
 * INVESTMENTS. Because the fields are var, changing one changes equals and hashCode, so don't
 * mutate an instance held in a hash-based set or map.
 */
data class TradeTransaction(
    var isBuyTradeTransaction: Boolean = false,
    var maxTransactionValue: Double = 0.0,
    var currentAmount: Double = 0.0,
    var hasApprovedTrades: Boolean = false,
    var proposedTrades: List<TradeOrder>? = null,
    var totalPendingTradesCount: Int = 0,
    var tradeDestination: TradeDestination = TradeDestination.INVESTMENTS
) {
    // The labels between the values are stored encoded and decoded at runtime
    override fun toString(): String {
        // Labels and values alternate in declaration order, and a proposedTrades that was never
        // set prints as null.
        return StringDecoder.decode("066") +
            isBuyTradeTransaction +
            StringDecoder.decode("06F") +
            maxTransactionValue +
            StringDecoder.decode("065") +
            currentAmount +
            StringDecoder.decode("06N") +
            hasApprovedTrades +
            StringDecoder.decode("06M") +
            proposedTrades +
            StringDecoder.decode("06m") +
            totalPendingTradesCount +
            StringDecoder.decode("06V") +
            tradeDestination +
            StringDecoder.decode("06i")
    }
}
