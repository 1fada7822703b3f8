/*
 * Builds an edit request from the stored start date, amount and chosen account, and sends it
 * through the view model's contributions use case. It then updates the view model's state
 * depending on whether the call returned Success or Error. The class is itself a suspending
 * function of a CoroutineScope, so the view model can run it as a block; the scope argument is not
 * used.
 */
package app.contributions.ui.automatic

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import app.mobile.feature.contributions.result.model.ScheduledEftPayment as EditRecurringContributionRequest
import app.mobile.feature.contributions.result.model.EftAccount
import app.contributions.ui.automatic.ContributionContract.ContributionEffect
import app.contributions.ui.automatic.ContributionContract.ContributionState
import kotlinx.coroutines.CoroutineScope

/**
 * Saves the edited recurring contribution and reports the outcome to the view model.
 */
internal class EditContributionLambda(
    private val startingDate: String?,
    private val amount: Double?,
    private val externalAccount: EftAccount,
    private val viewModel: AutomaticContributionsViewModel,
) : suspend (CoroutineScope) -> Unit {

    /**
     * startingDate and amount must be set before this runs, because a null in either throws
     * NullPointerException at the !! before any request is sent.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val result = viewModel.contributionsUseCase.editRecurringContribution(
            EditRecurringContributionRequest(startingDate!!, amount!!, externalAccount.eftAccountId, externalAccount.name)
        )
        if (result is ApiResult.Success) {
            // On success, loading ends and the use case stores a true "updated" flag; all other
            // state fields keep their current values.
            viewModel.setState { clearedState(this) }
            viewModel.contributionsUseCase.saveShowAutomaticContributionsUpdatedSuccess(true)
            viewModel.postEffect { ContributionEffect.ContributionEffectResult.ShowFailure }
        }
        if (result is ApiResult.Error) {
            viewModel.setState { loadingState(this) }
        }
    }

    private fun clearedState(currentState: ContributionState) = currentState.copy(
        isLoading = false
    )

    /**
     * This is the same failure state used when loading contributions: loading ends and the input
     * service error is set.
     */
    private fun loadingState(currentState: ContributionState) = currentState.copy(
        isLoading = false,
        showServiceError = true
    )
}
