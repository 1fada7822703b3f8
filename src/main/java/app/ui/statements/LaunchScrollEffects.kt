package app.ui.statements

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class LaunchScrollEffects internal constructor(
    private val viewModel: TaxStatementsViewModel
) : suspend (CoroutineScope) -> Job {

    /**
     * The three handlers run concurrently, so their order is not guaranteed, and only the pause
     * job is returned for cancelling.
     */
    override suspend fun invoke(scope: CoroutineScope): Job {
        scope.launch {
            viewModel.handleStart()
        }
        scope.launch {
            viewModel.handleResume()
        }
        return scope.launch {
            viewModel.handlePause()
        }
    }
}
