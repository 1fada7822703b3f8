/*
 * Turns one contribution ledger entry into a history row: display strings for the date, amount and
 * running total, plus raw amountValue and sortableDate for the comparators.
 */
package ixvora.n739h8.nZDmA2.ui.contributions.history

import app.data.remote.accounts.contributions.model.ContributionLedgerEntry
import app.format.DateFormatHelper
import kotlin.math.abs
import runtime.strings.StringDecoder

object ContributionHistoryMapper {
    /**
     * Day and month come from the same date through two decoded patterns. accumulatedValue adds
     * the running total as plain Double text, so 1234.5 stays 1234.5.
     */
    fun mapToContributionHistoryItemUI(detail: ContributionLedgerEntry): ContributionHistoryContract.Contribution {
        return ContributionHistoryContract.Contribution(
            dayOfMonth = DateFormatHelper.getDateWithFormat(detail.date, StringDecoder.decode("Y5XS")),
            month = DateFormatHelper.getDateWithFormat(detail.date, StringDecoder.decode("Y5X2")),
            contributor = detail.contribution ?: StringDecoder.decode("Y5Xd"),
            amount = formatAmount(detail.amount),
            accumulatedValue = "${StringDecoder.decode("Y5Xs")}${detail.runningTotal ?: 0.0}",
            amountValue = detail.amount ?: 0.0,
            sortableDate = detail.date ?: StringDecoder.decode("Y5Xd")
        )
    }

    private fun formatAmount(amount: Double?): String {
        return when {
            amount == null -> StringDecoder.decode("Y5XK")
            // A negative amount uses its own pattern with the absolute value, so -12.5 is passed
            // as 12.5; zero takes the else branch.
            amount < 0 -> StringDecoder.decode("Y5Xg").format(abs(amount))
            else -> StringDecoder.decode("Y5Xj").format(amount)
        }
    }
}
