/*
 * Fetches the recurring contribution first and, only when that succeeds, the verified external
 * accounts, then merges both into the view model's state. Accounts are mapped to EftAccount before
 * being stored, and buildLoadedState links the contribution to its account by eftAccountId. If
 * either call fails, loading ends and the service error is set through loadingState, with the
 * other fields of the previous state unchanged.
 */
package app.contributions.ui.automatic

import app.account.translation.ExternalAccountMapper
import app.data.remote.accounts.contributions.model.ScheduledEftPayment
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import app.mobile.feature.contributions.result.model.EftAccount
import ixvora.n739h8.nZDmA2.qC9Dt9.externalaccounts.ExternalAccountRepository
import app.contributions.ui.automatic.ContributionContract.ContributionState
import app.format.DateFormatHelper
import kotlinx.coroutines.CoroutineScope
import runtime.strings.StringDecoder

/**
 * Loads the scheduled contribution and the verified accounts it can be paid from.
 */
internal class LoadContributionsLambda(
    private val viewModel: AutomaticContributionsViewModel,
    private val externalAccountsUseCase: ExternalAccountRepository,
) : suspend (CoroutineScope) -> Unit {

    /**
     * The CoroutineScope argument is unused, and both requests suspend in sequence within this one
     * invocation.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val contributionResult = viewModel.contributionsUseCase.getRecurringContribution()
        if (contributionResult is ApiResult.Success) {
            val contribution = contributionResult.data
            // The account request is nested in the success branch, so a failed contribution fetch
            // makes only one request.
            val accountsResult = externalAccountsUseCase.getVerifiedExternalAccountsForContributions()
            if (accountsResult is ApiResult.Success) {
                val accounts = accountsResult.data.map { ExternalAccountMapper.mapToExternalAccountForContribution(it) }
                // previous = this passes the state that setState supplies as the lambda's
                // receiver, so the copy starts from the state current at update time.
                viewModel.setState {
                    buildLoadedState(
                        accounts = accounts,
                        contribution = contribution,
                        previous = this
                    )
                }
            }
            // When the accounts fail, the contribution already fetched is dropped and never
            // written to state.
            if (accountsResult is ApiResult.Error) {
                viewModel.setState { loadingState(this) }
            }
        }
        if (contributionResult is ApiResult.Error) {
            viewModel.setState { loadingState(this) }
        }
    }

    /**
     * selectedAccount is null when no verified account has the contribution's eftAccountId.
     * isEditing is true whenever the contribution differs from a default-constructed
     * ScheduledEftPayment.
     */
    private fun buildLoadedState(
        accounts: List<EftAccount>,
        contribution: ScheduledEftPayment,
        previous: ContributionState,
    ): ContributionState = previous.copy(
        isLoading = false,
        externalAccounts = accounts,
        selectedExternalAccount = accounts.firstOrNull { it.eftAccountId ==  contribution.eftAccountId},
        contributionAmount = if (contribution.amount == null) StringDecoder.decode("Y5A00") else StringDecoder.decode("Y5A0Y").format(contribution.amount),
        everyMonthStartingDate = DateFormatHelper.getDateWithFormat(contribution.scheduledDate,
            StringDecoder.decode("Y5A06")
        ),
        isEditing = contribution != ScheduledEftPayment()
    )

    /**
     * This is the same copy as EditContributionLambda's failure state: only isLoading and
     * showServiceError change.
     */
    private fun loadingState(currentState: ContributionState) = currentState.copy(
        isLoading = false,
        showServiceError = true
    )
}
