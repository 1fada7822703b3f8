package com.example.app.data.result.invest

/**
 * Where a trade flow was started from, so its review screen knows where to go when it finishes.
 */
enum class TradeDestination {
    TRADE_FUNDS,
    INVESTMENTS,
    SET_TARGETS
}
