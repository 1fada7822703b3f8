/*
 * Declares suspending calls that read contribution data (yearly info, accelerated, projected,
 * tax-year summaries per sub-account and the recurring schedule) and that add, edit or delete
 * payments, each returning an ApiResult, plus synchronous access to and clearing of the held
 * ContributionsUiState.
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

interface ContributionsRepository {

    /**
     * includeDetails defaults to false, so callers that omit it ask for a year without its detail
     * list.
     */
    suspend fun getContributionInfo(year: Int, includeDetails: Boolean = false): ApiResult<ContributionInfo>

    suspend fun getAcceleratedContribution(): ApiResult<RecoupSummary>

    suspend fun getProjectedContributions(): ApiResult<ContributionSummary2>

    suspend fun getContributionTaxYearInfo(subAccountType: Int): ApiResult<List<ContributionSummary>>

    suspend fun addOneTimeContribution(contribution: EftPayment): ApiResult<Unit>

    suspend fun getRecurringContribution(): ApiResult<ScheduledEftPayment>

    suspend fun editRecurringContribution(contribution: ScheduledEftPayment): ApiResult<Unit>

    suspend fun deleteRecurringContribution(): ApiResult<Unit>

    fun clear()

    fun get(): ContributionsUiState
}
