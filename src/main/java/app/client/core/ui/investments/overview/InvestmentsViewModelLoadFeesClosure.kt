/*
 * Runs the view model's fee load, which writes the fee texts and the employer flag to the view
 * state.
 */
package app.client.core.ui.investments.overview

import kotlinx.coroutines.CoroutineScope

/** Loads the fees. */
internal class InvestmentsViewModelLoadFeesClosure(private val viewModel: InvestmentsViewModel) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope is unused; fees load in the caller's coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The texts and the flag change in one state update.
        viewModel.loadFees()
    }
}
