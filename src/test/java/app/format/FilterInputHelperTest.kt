package app.format

import app.main.AccountTypes.AmountRange
import app.main.billing.expenses.result.filter.ExpensesFilterState
import com.example.app.ui.result.general.GeneralFilterState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class FilterInputHelperTest {

    /**
     * This returns null when the callback is never called, so "not checked" stays distinct from
     * "valid".
     */
    private fun amountError(options: Any): Boolean? {
        var error: Boolean? = null
        FilterInputHelper.amountRangesAreValid(options) { error = it }
        return error
    }

    @Test
    fun aLowerBoundAboveTheUpperOneIsAnErrorAndEqualBoundsAreNot() {
        assertEquals(true, amountError(GeneralFilterState(fromAmount = "200", toAmount = "100")))
        assertEquals(false, amountError(GeneralFilterState(fromAmount = "100", toAmount = "100")))
        // Amounts compare as decimals, so 50.5 above 50 is an error.
        assertEquals(true, amountError(ExpensesFilterState(expensesFromAmount = "50.5", expensesToAmount = "50")))
    }

    @Test
    fun nothingIsCheckedUntilBothBoundsAreFilled() {
        assertNull(amountError(GeneralFilterState(fromAmount = "200")))
        assertNull(amountError(GeneralFilterState(toAmount = "100")))
        // A value of any other type is not checked at all.
        assertNull(amountError("not a filter state"))
    }

    @Test
    fun refundsChipStartsTheSliderAtTheLargestRefund() {
        var range: Pair<Float, Float>? = null
        var amounts: Pair<String, String>? = null

        // A negative refund amount sets the lower bound, and the given maximum stays the upper
        // one.
        FilterInputHelper.amountChipSelected(-75.0, AmountRange.REFUNDS, 500f, { amounts = it }, { range = it })

        assertEquals("-75.0", amounts?.first)
        assertEquals(-75f to 500f, range)
    }

    @Test
    fun anUpperBoundBelowTheLowerOneDoublesTheLowerBound() {
        var range: Pair<Float, Float>? = null

        FilterInputHelper.amountChipSelected(300.0, AmountRange.REFUNDS, 100f, {}, { range = it })

        // An upper bound of 100 below the lower 300 becomes 2 × 300 = 600.
        assertEquals(300f to 600f, range)
    }
}
