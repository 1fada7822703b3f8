package app.ui.components

/**
 * Defaults describe a hidden bar with zero amounts and year.
 */
data class ContributionsBarState(
    val shouldShowContributionsBar: Boolean = false,
    val maxContribution: Double = 0.0,
    val contributionsYTD: Double = 0.0,
    val currentYear: Int = 0
)

/** The same state under the name the contributions screens use. */
typealias ContributionBarState = ContributionsBarState
