package app.ui.statements

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class LaunchScrollEffects internal constructor(
    private val viewModel: TaxStatementsViewModel
) : suspend (CoroutineScope) -> Job {

    /**
     * The three loads run concurrently, so their order is not guaranteed, and only the 5498
     * load's job is returned for cancelling.
     */
    override suspend fun invoke(scope: CoroutineScope): Job {
        scope.launch {
            viewModel.loadInitialData()
        }
        scope.launch {
            viewModel.load1099Forms()
        }
        return scope.launch {
            viewModel.load5498Forms()
        }
    }
}
