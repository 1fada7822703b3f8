package app.client.core.ui.investments.overview

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Launches the investment setup reset in the given scope. */
internal class InvestmentsViewModelResetInvestmentSetupClosure(private val viewModel: InvestmentsViewModel) : suspend (CoroutineScope) -> Job {

    /** Starts a reset coroutine and returns the created job. */
    override suspend fun invoke(scope: CoroutineScope): Job = scope.launch { viewModel.resetInvestmentSetup() }
}
