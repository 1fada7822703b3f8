/*
 * Declares the contribution data layer: loading eligible years, adding a one-time contribution,
 * and reading, editing or deleting the recurring one, with the network-style calls returning
 * ApiResult. It also holds the contribution under review and the success banner flags, each
 * written by a save method and read back through a getter or property. The recurring contribution
 * is read as the data-layer type aliased RecurringContributionDto but is edited through the
 * feature-level ScheduledEftPayment.
 */
package app.contributions

import app.data.remote.accounts.contributions.model.ScheduledEftPayment as RecurringContributionDto
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import app.mobile.feature.contributions.result.model.OneTimeContribution
import app.mobile.feature.contributions.result.model.ScheduledEftPayment
import app.mobile.feature.contributions.result.model.YearlyContribution

interface ContributionsRepository {
    /**
     * Suspend but not wrapped in ApiResult, like the two canContribute checks, so these three
     * report no failure through a result type.
     */
    suspend fun getAvailableYearsForContribution(): List<YearlyContribution>
    suspend fun addOneTimeContribution(contribution: OneTimeContribution): ApiResult<Unit>
    fun clearOneTimeContributionToReview()
    fun saveOneTimeContributionToReview(contribution: OneTimeContribution)
    /**
     * Nullable, so callers must handle having no contribution held for review.
     */
    fun getOneTimeContributionToReview(): OneTimeContribution?
    fun getYourHsaGuideUrl(): String
    fun saveShowOneTimeContributionSuccess(showBanner: Boolean)
    val showOneTimeContributionSuccess: Boolean
    suspend fun canContributeCurrentYear(): Boolean
    suspend fun canContributePreviousYear(): Boolean
    suspend fun getRecurringContribution(): ApiResult<RecurringContributionDto>
    suspend fun editRecurringContribution(contribution: ScheduledEftPayment): ApiResult<Unit>
    suspend fun deleteRecurringContribution(): ApiResult<Unit>
    fun clearAutomaticContributionsToReview()
    fun saveAutomaticContributionsToReview(contribution: ScheduledEftPayment)
    fun getAutomaticContributionsToReview(): ScheduledEftPayment?
    val showAutomaticContributionsSuccess: Boolean
    val showAutomaticContributionsUpdatedSuccess: Boolean
    val showAutomaticContributionsCancelledSuccess: Boolean
    fun saveShowAutomaticContributionsSuccess(showBanner: Boolean)
    fun saveShowAutomaticContributionsUpdatedSuccess(showBanner: Boolean)
    fun saveShowAutomaticContributionsCancelledSuccess(showBanner: Boolean)
    fun clearContributionsBannerStatus()

}
