/*
 * Holds an investing account's state: status, account number, cash and invested balances, an as-of
 * date, brokerage links and cash replenishment actions. Every field is nullable and defaults to
 * null.
 */
package app.client.android.feature.invest.data.portfolio

data class InvestingAccount(
    val isInvesting: Boolean? = null,
    val status: String? = null,
    val accountNumber: String? = null,
    val cashBalance: Double? = null,
    val investedBalance: Double? = null,
    val asOfDate: String? = null,
    val brokerageLearnAboutLink: String? = null,
    val brokerageOpenAccountLink: String? = null,
    val actions: CashReplenishmentStatus? = null
)
