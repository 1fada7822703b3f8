/*
 * Forwards the benchmark load to the view model, which stores the advisor chart data.
 */
package app.client.core.ui.investments.overview

import kotlinx.coroutines.CoroutineScope

/** Loads the benchmarks. */
internal class InvestmentsViewModelLoadBenchmarksClosure(private val viewModel: InvestmentsViewModel) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope is unused; benchmarks load in the caller's coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // A failed load keeps the previous benchmarks.
        viewModel.loadBenchmarks()
    }
}
