/*
 * Wraps one contribution as lazy-list item content.
 */
package ixvora.n739h8.nZDmA2.ui.contributions.history

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Returns the lambda without running it; ContributionItem renders only when the list calls it.
 */
internal fun ContributionItemContent(
    contribution: ContributionHistoryContract.Contribution,
    onEventSent: (ContributionHistoryContract.Event) -> Unit
): @Composable LazyItemScope.() -> Unit = {
    ContributionItem(contribution, onEventSent)
}
