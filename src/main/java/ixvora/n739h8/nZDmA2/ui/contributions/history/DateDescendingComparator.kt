/*
 * Orders contributions newest first by sortableDate.
 */
package ixvora.n739h8.nZDmA2.ui.contributions.history

import java.util.Comparator

class DateDescendingComparator : Comparator<ContributionHistoryContract.Contribution> {
    /**
     * Compares date strings as text, so the order is chronological only if their format sorts that
     * way.
     */
    override fun compare(a: ContributionHistoryContract.Contribution, b: ContributionHistoryContract.Contribution): Int =
        compareValues(b.sortableDate, a.sortableDate)
}
