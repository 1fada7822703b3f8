/*
 * Groups two account summaries and a fund line-up state, each optional and null by default.
 */
package app.client.android.feature.invest.data.portfolio

data class PortfolioChangeSet(
    val hsa: AccountSummary2? = null,
    val archerMsa: AccountSummary? = null,
    val portfolioChangeActions: FundLineUpState? = null,
)
