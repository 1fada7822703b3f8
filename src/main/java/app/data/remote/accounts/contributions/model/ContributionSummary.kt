package app.data.remote.accounts.contributions.model

import com.google.gson.annotations.SerializedName

/**
 * One tax year of an account's contributions: the year, what may still be contributed for it, its
 * limit, what has been contributed so far and the last day a contribution for it is taken. Keys missing from the payload stay null.
 */
data class ContributionSummary(
    @field:SerializedName("Year") val year: Int? = null,
    @field:SerializedName("EligibleContribution") val eligibleContribution: Double? = null,
    @field:SerializedName("MaxContribution") val maxContribution: Double? = null,
    @field:SerializedName("TotalContributions") val totalContributions: Double? = null,
    @field:SerializedName("LastContributionDate") val lastContributionDate: String? = null)
