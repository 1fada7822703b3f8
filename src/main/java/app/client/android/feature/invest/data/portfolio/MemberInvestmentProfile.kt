/*
 * Aggregates a member's id, coverage flag and product, account, replenishment, portfolio,
 * agreement and fee details; all eight fields are nullable and default to null.
 */
package app.client.android.feature.invest.data.portfolio

data class MemberInvestmentProfile(
    val memberId: String? = null,
    val isActualCoverageExists: Boolean? = null,
    val productDetails: FundSettings? = null,
    val investmentAccounts: PortfolioChangeSet? = null,
    val cashReplenishDetails: CashReplenishOptions? = null,
    val portfolioDetails: PortfolioComparison? = null,
    val agreementDetails: AgreementPair? = null,
    val investmentFeeDetails: FeeSchedule? = null
)
