package app.client.core.ui.investments.overview

import kotlinx.coroutines.CoroutineScope

/** Loads the advisors. */
internal class InvestmentsViewModelLoadAdvisorsClosure(private val viewModel: InvestmentsViewModel) : suspend (CoroutineScope) -> Unit {

    /** Requests the current list of advisors. */
    override suspend fun invoke(scope: CoroutineScope) {
        // The scope is ignored; the load runs in the caller's coroutine, which suspends until it
        // returns.
        viewModel.loadAdvisors()
    }
}
