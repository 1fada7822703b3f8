/*
 * Immutable value pairing a year with its eligible contribution and a current-year flag.
 */
package app.mobile.feature.contributions.result.model

data class YearlyContribution(
    val year: Int,
    val isCurrentYear: Boolean,
    val eligibleContribution: Double
)
