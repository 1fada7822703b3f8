/*
 * Carries the current total, the projected recurring amount and the self and family maximums as
 * nullable doubles, read from capitalized JSON keys.
 */
package app.data.remote.accounts.contributions.model

import com.google.gson.annotations.SerializedName

/**
 * All parameters default to null, so a missing key gives null rather than zero.
 */
data class ContributionSummary2 (
    @field:SerializedName("CurrentContributionsTotal") val currentContributionsTotal: Double? = null,
    @field:SerializedName("ProjectedRecurringContributions") val projectedRecurringContributions: Double? = null,
    @field:SerializedName("MaxSelfContribution") val maxSelfContribution: Double? = null,
    @field:SerializedName("MaxFamilyContribution") val maxFamilyContribution: Double? = null)
