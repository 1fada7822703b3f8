/*
 * Offers the contribution operations as plain suspend functions with no HTTP annotations, so
 * callers can depend on this contract rather than on the Retrofit interface. Each result arrives
 * wrapped in ApiResult.
 */
package app.mobile.data.remote.contribution

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import app.data.remote.accounts.contributions.model.ContributionSummary
import app.data.remote.accounts.contributions.model.ScheduledEftPayment
import app.data.remote.accounts.contributions.model.ContributionsInfo
import app.data.remote.accounts.contributions.model.ContributionSummary2
import app.data.remote.accounts.contributions.model.EftPayment
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.r4nKR1.RecoupSummary

/**
 * Only this declaration can set the includeDetails default, since Kotlin forbids an implementing
 * class from redeclaring it, so calls through this type send false unless the caller passes true.
 */
interface ContributionService {
    // 1) Contributions
    suspend fun getContributionsInfo(year: Int, includeDetails: Boolean = false): ApiResult<ContributionsInfo>

    // 2) Contribution Tax Year Info
    suspend fun getContributionTaxYearInfo(subAccountType: Int): ApiResult<List<ContributionSummary>>

    // 3) Projected Contributions
    suspend fun getProjectedContributions(): ApiResult<ContributionSummary2>

    // 4) One-Time Contribution
    suspend fun addOneTimeContribution(contribution: EftPayment): ApiResult<Unit>

    // 5) Recurring Contribution
    suspend fun getRecurringContribution(): ApiResult<ScheduledEftPayment>
    /**
     * Takes the whole schedule with no separate identifier, so one call serves both creating and
     * replacing the recurring setup.
     */
    suspend fun editRecurringContribution(contribution: ScheduledEftPayment): ApiResult<Unit>
    /**
     * Returns ApiResult<Unit>, so the caller learns only whether removal succeeded and gets no
     * updated schedule back.
     */
    suspend fun deleteRecurringContribution(): ApiResult<Unit>

    // 6) Accelerated Contribution
    suspend fun getAcceleratedContribution(): ApiResult<RecoupSummary>
}
