package ixvora.n739h8.nZDmA2.ui.contributions.history

import java.util.Comparator

/**
 * Orders contributions by amountValue, smallest first; a null amount already arrives here as
 * 0.0.
 */
class AmountAscendingComparator : Comparator<ContributionHistoryContract.Contribution> {
    override fun compare(a: ContributionHistoryContract.Contribution, b: ContributionHistoryContract.Contribution): Int =
        compareValues(a.amountValue, b.amountValue)
}
