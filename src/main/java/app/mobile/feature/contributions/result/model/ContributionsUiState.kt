/*
 * Gathers contributions data and display flags into one data class whose properties are all
 * mutable with defaults: keyed info and summary maps, optional projected, accelerated and
 * recurring contributions, items pending review, and banner toggles.
 */
package app.mobile.feature.contributions.result.model

import app.data.remote.accounts.contributions.model.ContributionSummary
import app.data.remote.accounts.contributions.model.ContributionsInfo
import app.data.remote.accounts.contributions.model.ContributionSummary2 as ProjectedContribution
import app.data.remote.accounts.contributions.model.ScheduledEftPayment as RecurringContribution
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.r4nKR1.RecoupSummary

data class ContributionsUiState(
    var contributionsInfoMap: MutableMap<Int, ContributionsInfo> = linkedMapOf(),
    var projectedContribution: ProjectedContribution? = null,
    var contributionTaxYearMap: Map<Int, List<ContributionSummary>> = linkedMapOf(),
    var acceleratedContributions: RecoupSummary? = null,
    var recurringContribution: RecurringContribution? = null,
    var automaticContributionToBeReviewed: ScheduledEftPayment? = null,
    var oneTimeContributionToReview: OneTimeContribution? = null,
    var showAutomaticContributionsSuccessBanner: Boolean = false,
    var showAutomaticContributionsUpdatedBanner: Boolean = false,
    var showAutomaticContributionsCancelledBanner: Boolean = false,
    var showOneTimeContributionSuccessBanner: Boolean = false
)
