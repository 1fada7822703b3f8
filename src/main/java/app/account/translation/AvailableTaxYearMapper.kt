/*
 * Converts a remote ContributionSummary into a YearlyContribution UI model, using 0 for a missing
 * year and 0.0 for a missing eligible contribution, with isCurrentYear taken from the caller.
 */
package app.account.translation

import app.mobile.feature.contributions.result.model.YearlyContribution
import app.data.remote.accounts.contributions.model.ContributionSummary

internal object AvailableTaxYearMapper {

    fun mapToAvailableTaxYear(contributionTaxYear: ContributionSummary, isCurrentYear: Boolean): YearlyContribution {
        return YearlyContribution(
            year = contributionTaxYear.year ?: 0,
            isCurrentYear = isCurrentYear,
            eligibleContribution = contributionTaxYear.eligibleContribution ?: 0.0
        )
    }
}
