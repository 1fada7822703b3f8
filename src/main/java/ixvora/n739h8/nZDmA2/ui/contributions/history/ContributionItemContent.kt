package ixvora.n739h8.nZDmA2.ui.contributions.history

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Row content for one contribution, written as a LazyItemScope lambda so it can be handed straight
 * to a lazy list item.
 */
internal class ContributionItemContent(
    private val contribution: ContributionHistoryContract.Contribution,
    private val onEventSent: (ContributionHistoryContract.Event) -> Unit
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // The LazyItemScope receiver is not used; the row draws the same in any scope.
        ShowContributionItem(contribution, onEventSent)
    }
}
