/*
 * Loads the portfolio's performance for the quick time filter held in the view state.
 * formatTimeFilter turns the filter into a start date, and loadPerformance fetches from that date
 * while the graph shows loading.
 */
package app.client.core.ui.investments.overview

import kotlinx.coroutines.CoroutineScope
import ui.investments.AllocationModels

/** Loads portfolio performance for the currently selected quick filter. */
internal class InvestmentsViewModelLoadPerformanceClosure(private val viewModel: InvestmentsViewModel) : suspend (CoroutineScope) -> Unit {

    /** Formats the active filter, falling back to one year, and loads performance. */
    override suspend fun invoke(scope: CoroutineScope) {
        // The cast throws ClassCastException if the view state is any other type, so this closure
        // expects the allocation view state to be current.
        val state = viewModel.viewState.value as AllocationModels.ViewState
        // With no quick filter selected, ONE_YEAR is used, so performance always loads for some
        // period.
        val timeFilter = viewModel.formatTimeFilter(
            state.selectedQuickTimeFilter ?: AllocationModels.TimeFilter.ONE_YEAR
        )
        // With MAX the start date is empty, and a result without data keeps the last performance.
        viewModel.loadPerformance(timeFilter)
    }
}
