/*
 * Checks filter inputs and prepares amount values for chips and a slider, reporting results
 * through caller-supplied callbacks rather than return values. The public range checks accept Any
 * and act only on GeneralFilterState or ExpensesFilterState. They pull that type's from/to fields
 * and pass them to a shared private validator; any other type is ignored and no callback fires.
 * amountChipSelected turns a chip choice into a pair of amount strings and a derived slider range.
 * filterOutStrings replaces entity keys from a fixed table with their characters.
 */
package app.format

import ixvora.n739h8.nZDmA2.hFsRY6.date.DateHelper
import app.main.AccountTypes.AmountRange
import app.main.billing.expenses.result.filter.ExpensesFilterState
import com.example.app.ui.result.general.GeneralFilterState
import runtime.strings.StringDecoder

object FilterInputHelper {

    private fun validateAmountRange(
        fromAmount: String,
        toAmount: String,
        updateAmountRangeError: (Boolean) -> Unit
    ) {
        // Together the three cases mean either side is empty. The callback is then not called, so
        // any earlier error flag stays as it was.
        if ((fromAmount.isNotEmpty() && toAmount.isEmpty()) ||
            (fromAmount.isEmpty() && toAmount.isNotEmpty()) ||
            (fromAmount.isEmpty() && toAmount.isEmpty())
        ) {
            return
        }

        val from = fromAmount.toDouble()
        val to = toAmount.toDouble()
        updateAmountRangeError(from > to)

    }

    fun amountRangesAreValid(
        amountFilterOptions: Any,
        updateAmountRangeError: (Boolean) -> Unit
    ) {
        if (amountFilterOptions is GeneralFilterState) {
            validateAmountRange(
                amountFilterOptions.fromAmount,
                amountFilterOptions.toAmount,
                updateAmountRangeError
            )
        } else if (amountFilterOptions is ExpensesFilterState) {
            validateAmountRange(
                amountFilterOptions.expensesFromAmount,
                amountFilterOptions.expensesToAmount,
                updateAmountRangeError
            )
        }
    }

    private fun validateDateRange(
        fromDate: String,
        toDate: String,
        updateDateRangeError: (Boolean) -> Unit,
        timeRepository: DateHelper
    ) {
        if ((fromDate.isNotEmpty() && toDate.isEmpty()) || (fromDate.isEmpty() && toDate.isNotEmpty()) ||
            (fromDate.isEmpty() && toDate.isEmpty())
        ) {
            return
        }

        // Both dates are parsed with the same decoded pattern and compared with >, so a start
        // later than the end reports true. As with amounts, an empty side skips the callback.
        val date = StringDecoder.decode("YY0T")
        val from = timeRepository.getLocalDate(fromDate, date)
        val to = timeRepository.getLocalDate(toDate, date)
        updateDateRangeError(from > to)
    }

    fun dateRangesAreValid(
        dateFilterOptions: Any,
        timeRepository: DateHelper,
        updateDateRangeError: (Boolean) -> Unit
    ) {
        if (dateFilterOptions is GeneralFilterState) {
            validateDateRange(
                dateFilterOptions.fromDate,
                dateFilterOptions.toDate,
                updateDateRangeError,
                timeRepository
            )
        } else if (dateFilterOptions is ExpensesFilterState) {
            validateDateRange(
                dateFilterOptions.expensesFromDate,
                dateFilterOptions.expensesToDate,
                updateDateRangeError,
                timeRepository
            )
        }
    }

    // An upper bound below the lower one is replaced by twice the lower bound.
    private fun computeSliderRange(
        newAmounts: Pair<String, String>,
        defaultSliderRangeSecond: Float
    ): Pair<Float, Float> {
        // An unparseable lower bound becomes 0 and an unparseable upper bound becomes the supplied
        // default. For example, ("50", "") with default 20 gives 20 < 50, so the result is (50,
        // 100).
        val firstValue = newAmounts.first.toFloatOrNull() ?: 0f
        val secondValue = newAmounts.second.toFloatOrNull() ?: defaultSliderRangeSecond
        return if (secondValue < firstValue) {
            Pair(firstValue, firstValue * 2)
        } else {
            Pair(firstValue, secondValue)
        }
    }

    fun amountChipSelected(
        minRefundValue: Double?,
        amountRange: AmountRange,
        defaultSliderRangeSecond: Float,
        newAmount: (Pair<String, String>) -> Unit,
        newRange: (Pair<Float, Float>) -> Unit
    ) {
        val newAmounts = when (amountRange) {
            AmountRange.ANY -> Pair(
                StringDecoder.decode("YY0a"),
                StringDecoder.decode("YY0a")
            )

            AmountRange.ZERO_TO_ONE_HUNDRED -> Pair(
                StringDecoder.decode("YY0a"),
                StringDecoder.decode("YY0z")
            )

            AmountRange.ONE_TO_TWO_HUNDRED -> Pair(
                StringDecoder.decode("YY0z"),
                StringDecoder.decode("YY0R")
            )

            AmountRange.TWO_TO_FIVE_HUNDRED -> Pair(
                StringDecoder.decode("YY0R"),
                StringDecoder.decode("YY0v")
            )

            AmountRange.FIVE_HUNDRED_TO_THOUSAND -> Pair(
                StringDecoder.decode("YY0v"),
                StringDecoder.decode("YY0H")
            )

            AmountRange.THOUSAND_TO_MAX -> Pair(
                StringDecoder.decode("YY0H"),
                StringDecoder.decode("YY0a")
            )

            // A null minRefundValue turns into the text "null". toFloatOrNull rejects that text,
            // so the slider's lower bound then falls back to 0.
            AmountRange.REFUNDS -> Pair(
                minRefundValue.toString(),
                StringDecoder.decode("YY04")
            )
        }
        // The slider range is reported before the amount strings.
        val newRangeData = computeSliderRange(newAmounts, defaultSliderRangeSecond)
        newRange(newRangeData)
        newAmount(newAmounts)
    }

    fun filterOutStrings(textChip: String): String {
        var textChip = textChip
        // mapOf keeps insertion order, so keys are replaced one after another in table order, each
        // pass working on the output of earlier ones. The second replace runs only when the key
        // text and its character are both still present after the first.
        for ((entity, char) in characterEntities) {
            textChip = textChip.replace(entity, char.toString())
            if (textChip.contains(entity) && textChip.contains(char)) {
                textChip = textChip.replace(entity, StringDecoder.decode("YY0S"))
            }
        }
        return textChip
    }

    /**
     * Eighteen decoded keys map to eight characters. The double quote, ampersand, apostrophe,
     * less-than and greater-than have three keys each, and U+00A0, U+00A1 and U+00A2 have one
     * each.
     */
    private val characterEntities = mapOf(
        StringDecoder.decode("YY0W") to '"',
        StringDecoder.decode("YY0x") to '"',
        StringDecoder.decode("YY0O") to '"',
        StringDecoder.decode("YY0b") to '&',
        StringDecoder.decode("YY0U") to '&',
        StringDecoder.decode("YY0A") to '&',
        StringDecoder.decode("YY0L") to '\'',
        StringDecoder.decode("YY0X") to '\'',
        StringDecoder.decode("YY01") to '\'',
        StringDecoder.decode("YY09") to '<',
        StringDecoder.decode("YY0f") to '<',
        StringDecoder.decode("YY0E") to '<',
        StringDecoder.decode("YY0w") to '>',
        StringDecoder.decode("YY0q") to '>',
        StringDecoder.decode("YY03") to '>',
        StringDecoder.decode("YY0D") to '\u00A0',
        StringDecoder.decode("YY0I") to '\u00A1',
        StringDecoder.decode("YY0c") to '\u00A2'
    )
}
