/*
 * Holds one contribution: tax year, amount with its cap, and source account.
 */
package app.mobile.feature.contributions.result.model

data class OneTimeContribution(
    val taxYear: Int,
    val amount: Double,
    val maxAmount: Double,
    val eftAccountId: String,
    val accountName: String
)
