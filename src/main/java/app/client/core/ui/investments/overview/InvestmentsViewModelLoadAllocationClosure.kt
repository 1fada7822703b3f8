/*
 * Loads the allocation graph's points for the quick time filter held in the view state.
 * formatTimeFilter turns that filter into a start date before loadAllocation is called.
 */
package app.client.core.ui.investments.overview

import kotlinx.coroutines.CoroutineScope
import ui.investments.AllocationModels

/** Loads allocation for the currently selected quick filter. */
internal class InvestmentsViewModelLoadAllocationClosure(private val viewModel: InvestmentsViewModel) : suspend (CoroutineScope) -> Unit {

    /** Formats the active filter, falling back to one year, before requesting allocation data. */
    override suspend fun invoke(scope: CoroutineScope) {
        // Same cast as the performance closure: any other view state type throws instead of
        // loading allocation.
        val state = viewModel.viewState.value as AllocationModels.ViewState
        // A missing quick filter falls back to ONE_YEAR, keeping allocation on the same default
        // period as performance.
        val timeFilter = viewModel.formatTimeFilter(
            state.selectedQuickTimeFilter ?: AllocationModels.TimeFilter.ONE_YEAR
        )
        // This coroutine suspends until loadAllocation has replaced the points and lowered
        // isGraphDataLoading.
        viewModel.loadAllocation(timeFilter)
    }
}
