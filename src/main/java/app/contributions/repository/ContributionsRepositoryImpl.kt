/*
 * Serves contribution data from a ContributionsUiState held by the UserProfileStore, calling
 * ContributionService only when the wanted field is null or lacks needed detail. A stored value
 * comes back as ApiSuccess with no network call, and most reads write a fetched result back into
 * that state. Writes go to the service and, on success, drop stored data so later reads fetch
 * again.
 */
package app.contributions.repository

import app.data.remote.accounts.contributions.model.ContributionsInfo as ContributionInfo
import app.data.remote.accounts.contributions.model.ContributionSummary
import app.data.remote.accounts.contributions.model.ContributionSummary2
import app.data.remote.accounts.contributions.model.EftPayment
import app.data.remote.accounts.contributions.model.ScheduledEftPayment
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.r4nKR1.RecoupSummary
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import app.mobile.feature.contributions.result.model.ContributionsUiState
import app.mobile.data.remote.contribution.ContributionService
import app.state.profile.UserProfileStore

class ContributionsRepositoryImpl(
    private val contributionsService: ContributionService,
    private val contributionsMemoryStorage: UserProfileStore
) : ContributionsRepository {

    override suspend fun getContributionTaxYearInfo(subAccountType: Int): ApiResult<List<ContributionSummary>> {

        // The lookup is keyed by subAccountType; a missing key and a null entry both lead to the
        // service call.
        var cashedValue = get().contributionTaxYearMap[subAccountType]

        if(cashedValue != null) {
            return ApiResult.ApiSuccess(cashedValue)
        }

        // Only the local value is updated; the tax year map is not written back
        return contributionsService.getContributionTaxYearInfo(subAccountType).onSuccess {
            cashedValue = it
        }
    }

    override suspend fun getAcceleratedContribution(): ApiResult<RecoupSummary> {

        val cashedValue = get().acceleratedContributions

        if(cashedValue != null) {
            return ApiResult.ApiSuccess(cashedValue)
        }

        // The lambda runs only on success, so a failure leaves the field null and the next call
        // tries the service again.
        return contributionsService.getAcceleratedContribution().onSuccess {
            get().acceleratedContributions = it
        }
    }

    override suspend fun getRecurringContribution(): ApiResult<ScheduledEftPayment> {

        val cashedValue = get().recurringContribution

        if(cashedValue != null) {
            return ApiResult.ApiSuccess(cashedValue)
        }

        return contributionsService.getRecurringContribution().onSuccess {
            get().recurringContribution = it
        }
    }

    override suspend fun getProjectedContributions(): ApiResult<ContributionSummary2> {

        val cashedValue = get().projectedContribution

        if(cashedValue != null) {
            return ApiResult.ApiSuccess(cashedValue)
        }

        return contributionsService.getProjectedContributions().onSuccess {
            get().projectedContribution = it
        }
    }

    override suspend fun addOneTimeContribution(contribution: EftPayment): ApiResult<Unit> {
        // On success clear() empties the whole store, not one field, so every later read, the
        // per-year map included, goes to the service again.
        return contributionsService.addOneTimeContribution(contribution).onSuccess {
            clear()
        }
    }

    /**
     * Example: a year stored without details (contributions null) is refetched when includeDetails
     * is true but served from the map when it is false; a year absent from the map is always
     * fetched.
     */
    private fun needsDetailsFetch(cachedInfo: ContributionInfo?, includeDetails: Boolean): Boolean {
        return cachedInfo == null || (includeDetails && cachedInfo.contributions == null)
    }

    override suspend fun getContributionInfo(
        year: Int,
        includeDetails: Boolean
    ): ApiResult<ContributionInfo> {
        val map = get().contributionsInfoMap

        val cached = map[year]

        if (!needsDetailsFetch(cached, includeDetails)) {
            return ApiResult.ApiSuccess(map[year]!!) // safe: needsDetailsFetch false implies non-null
        }

        // The fetched value replaces that year's entry, so a detailed response also serves later
        // summary requests.
        return contributionsService.getContributionsInfo(year, includeDetails).onSuccess {
            map[year] = it
        }
    }

    override suspend fun deleteRecurringContribution(): ApiResult<Unit> {
        return contributionsService.deleteRecurringContribution().onSuccess {
            get().recurringContribution = null    }
    }

    override suspend fun editRecurringContribution(
        contribution: ScheduledEftPayment
    ): ApiResult<Unit> {

        // After an edit the stored schedule is set to null rather than to the argument, so the
        // next getRecurringContribution reads it back from the service.
        return contributionsService.editRecurringContribution(contribution).onSuccess {
            get().recurringContribution = null
        }
    }

    override fun clear() {
        contributionsMemoryStorage.clear()
    }

    override fun get(): ContributionsUiState {
        return contributionsMemoryStorage.get()
    }
}
