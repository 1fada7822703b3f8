/*
 * Groups an account's identifiers, balances, navigation state and investment summaries; every
 * field is nullable and defaults to null when omitted.
 */
package app.client.android.feature.invest.data.portfolio

data class AccountSummary2(
    val accountId: String? = null,
    val subAccountId: String? = null,
    val availableBalance: Double? = null,
    val availableToInvest: Double? = null,
    val navigationState: String? = null,
    val hsaInvestments: InvestmentSummary? = null,
    val brokerageInvestments: InvestingAccount? = null
)
