/*
 * Orders contributions by amountValue, largest first, by swapping the arguments.
 */
package ixvora.n739h8.nZDmA2.ui.contributions.history

import java.util.Comparator

class AmountDescendingComparator : Comparator<ContributionHistoryContract.Contribution> {
    /**
     * Missing amounts arrive here as 0.0.
     */
    override fun compare(a: ContributionHistoryContract.Contribution, b: ContributionHistoryContract.Contribution): Int =
        compareValues(b.amountValue, a.amountValue)
}
