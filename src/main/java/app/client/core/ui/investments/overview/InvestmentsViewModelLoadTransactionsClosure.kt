/*
 * Runs the view model's transactions load, which stores the selected account's open trades.
 */
package app.client.core.ui.investments.overview

import kotlinx.coroutines.CoroutineScope

/** Loads the transactions. */
internal class InvestmentsViewModelLoadTransactionsClosure(private val viewModel: InvestmentsViewModel) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope is unused; transactions load in the caller's coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Without a selected investment account id, nothing is requested.
        viewModel.loadTransactions()
    }
}
