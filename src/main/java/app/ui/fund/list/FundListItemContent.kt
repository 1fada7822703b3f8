package app.ui.fund.list

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import ui.investments.FundAccountRow

// Lazy list item: shows the fund at the given index and reports a click on it.
internal class FundListItemContent(private val state: FundLineupContract.FundLineupUiState,
                                   private val onEventSent: (event: FundLineupContract.FundLineupEvent) -> Unit) :
    @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // The index must be within fundLineUps; a position past the end of the list throws.
        val fund = state.fundLineUps!![index]
        FundAccountRow(fund, {
            // The list is indexed again when the click fires, so the event carries whatever entry
            // is at this index in the same state.
            onEventSent(
                FundLineupContract.FundLineupEvent.FundItemClicked(
                    state.fundLineUps!![index]
                )
            )
        })
    }
}
