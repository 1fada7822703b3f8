/*
 * Runs the view model's refresh, which clears the portfolio cache and reloads the accounts,
 * balance and threshold.
 */
package app.client.core.ui.investments.overview

import kotlinx.coroutines.CoroutineScope

/** Refreshes the investment data. */
internal class InvestmentsViewModelRefreshInvestmentsClosure(private val viewModel: InvestmentsViewModel) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope argument is unused; the refresh runs in the calling coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Returns once the new values are in the view state.
        viewModel.refreshInvestments()
    }
}
