package app.data.remote.accounts.contributions.model

import com.google.gson.annotations.SerializedName

/**
 * One tax year of an account's contributions: the year, what may still be contributed for it, its
 * limit and what has been contributed so far. Keys missing from the payload stay null.
 */
data class ContributionSummary(
    @field:SerializedName("Year") val year: Int? = null,
    @field:SerializedName("EligibleContribution") val eligibleContribution: Double? = null,
    @field:SerializedName("MaxContribution") val maxContribution: Double? = null,
    @field:SerializedName("TotalContributions") val totalContributions: Double? = null)
