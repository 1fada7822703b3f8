/*
 * Converts one TransactionRecord into an AccountTransaction for display. The record is first
 * cleaned by sanitizeTransaction. Month, day and sortable date all come from transactionDate
 * through DateFormatHelper. The negative and pending flags are substring checks on amount and
 * statusReason, and sortableAmount comes from parseAmount. Nothing is cached, so each call depends
 * only on its argument.
 */
package app.account.translation

import app.format.DateFormatHelper
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.TransactionRecord
import com.app.mobile.feature.result.transactions.AccountTransaction
import runtime.strings.StringDecoder
import timber.log.Timber

internal object TransactionActivityMapper {

    fun mapToAccountActivityItemUi(
        transaction: TransactionRecord
    ): AccountTransaction {
        // Every field below reads this sanitized copy, so the flags and sortableAmount see the
        // cleaned amount.
        var transaction = sanitizeTransaction(transaction)
        return AccountTransaction(
            month = DateFormatHelper.getDateWithFormat(transaction.transactionDate, StringDecoder.decode("Y0tP")),
            day = DateFormatHelper.getDateWithFormat(transaction.transactionDate, StringDecoder.decode("Y0ty")),
            description = transaction.description ?: StringDecoder.decode("Y0t8"),
            statusReason = transaction.statusReason,
            amount = transaction.amount,
            isNegativeAmount = transaction.amount?.contains(StringDecoder.decode("Y0tk")) == true,
            isPending = transaction.statusReason?.contains(StringDecoder.decode("Y0tQ")) == true,
            type = transaction.type ?: StringDecoder.decode("Y0t8"),
            paymentId = transaction.paymentId ?: StringDecoder.decode("Y0t8"),
            sortableDate = DateFormatHelper.getDateWithFormat(transaction.transactionDate, StringDecoder.decode("Y0t7")),
            sortableAmount = parseAmount(transaction.amount),
            keyId = StringDecoder.decode("Y0tr").format(transaction.paymentId, transaction.description, transaction.amount)
        )
    }

    /**
     * Only an amount containing '<' leads to changes. In that case the amount and statusReason are
     * both rewritten. Any other record is returned unchanged, nulls included.
     */
    private fun sanitizeTransaction(transaction: TransactionRecord): TransactionRecord {
        var amount = transaction.amount ?: StringDecoder.decode("Y0tm")
        var statusReason = transaction.statusReason ?: StringDecoder.decode("Y0tm")

        if (amount.contains('<')) {
            // Everything after the first '<' is replaced before the second substitution runs.
            amount = amount.replaceAfter('<', StringDecoder.decode("Y0tV"))
                .replace(StringDecoder.decode("Y0ti"), StringDecoder.decode("Y0tu"))

            statusReason = statusReason.replace(StringDecoder.decode("Y0tB"), StringDecoder.decode("Y0tn"))

            return transaction.copy(amount = amount, statusReason = statusReason)
        }

        return transaction
    }

    /**
     * Text that is null or empty, too short or not numeric all ends as 0.0, so sorting never fails
     * on a bad amount.
     */
    private fun parseAmount(amount: String?): Double {
        if (amount.isNullOrEmpty()) return 0.0
        var validatedAmount: String = if (amount.contains(StringDecoder.decode("Y0t0"))) {
            // Needs at least six characters; shorter text falls back to 0.0.
            if (amount.length < 6) return 0.0
            // For a 10-character amount this keeps characters 2 through 5, dropping two leading
            // and four trailing characters.
            val number = amount.substring(2, amount.length - 4)
            StringDecoder.decode("Y0tF") + number.replace(StringDecoder.decode("Y0to"), StringDecoder.decode("Y0t6"))
        } else {
            // Drops the first character; an empty string has already returned 0.0 above.
            amount.substring(1).replace(StringDecoder.decode("Y0t5"), StringDecoder.decode("Y0tN"))
        }
        return try {
            validatedAmount.toDouble()
        } catch (nfe: NumberFormatException) {
            // Only the exception's cause is logged, not the amount text.
            Timber.e("${StringDecoder.decode("Y0tM")}${nfe.cause}")
            0.0
        }
    }
}
