package app.mobile.core.data.result.investment

import app.data.remote.api.investment.model.trade.FundAllocation

/**
 * The choices a member makes while setting up investments, kept in memory until the setup is saved:
 * the account, the fund allocation, the rebalance interval and the cash replenish threshold.
 */
class RebalanceSettings {
    /**
     * Every field starts unset: null, false or 0.0.
     */
    var selectedAccountId: String? = null
    var selectedAccountType: String? = null
    var allocationFunds: List<FundAllocation>? = null
    var fundRebalanceInterval: Int? = null
    var sellToReplenish: Boolean = false
    var isCashReplenishCustomAmount: Boolean = false
    var cashReplenishAmount: Double = 0.0
    var thresholdOptionDisplayName: String? = null

    /**
     * A read-only alias of sellToReplenish; writes still go through the var.
     */
    val isSellToReplenish: Boolean
        get() = sellToReplenish
}
