/*
 * Runs the view model's holdings load, which writes the asset classes and the target reached.
 */
package app.client.core.ui.investments.overview

import kotlinx.coroutines.CoroutineScope

/** Loads the holdings. */
internal class InvestmentsViewModelLoadHoldingsClosure(private val viewModel: InvestmentsViewModel) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope is unused; holdings load in the caller's coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // A failed fund-list load leaves the holdings unchanged.
        viewModel.loadHoldings()
    }
}
