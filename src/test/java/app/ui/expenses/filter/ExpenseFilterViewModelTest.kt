/*
 * Checks ExpenseFilterViewModel, which builds chip lists from the member's expenses and hands the
 * chosen options back through ExpenseRepository. setUp stores the cleared options before each
 * test. loaded() waits until the expenses list is in the state, because the chips are derived from
 * it. Chip events are asserted straight after setEvent. Apply stores the options and pops back,
 * Clear pops back without storing, and an invalid amount range blocks Apply with no effect.
 */
package app.ui.expenses.filter

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.expense.ui.ExpenseRepository
import app.main.billing.expenses.result.filter.ExpensesFilterState
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import app.ui.expenses.filter.ExpenseFilterModels.FilterAction
import app.ui.screens.expenses.ExpenseModels.ExpenseEffect
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The expenses filter offers the member's values as chips and hands the options back to the list. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class ExpenseFilterViewModelTest {
    @get:Rule
    val app = RunningApp()
    private val expenses get() = app.get<ExpenseRepository>()
    /**
     * Both dates and both amounts are empty strings. Tests compare the repository against this
     * value to show that nothing was stored.
     */
    private val cleared = ExpensesFilterState(expensesFromDate = "", expensesToDate = "", expensesFromAmount = "", expensesToAmount = "")

    /**
     * The later repository checks compare against cleared, so it must be stored before any view
     * model is created.
     */
    @Before
    fun setUp() {
        // The "no bound" values are hidden strings, which no date or amount parses as: cleared.
        expenses.setExpenseFilterOptions(cleared)
    }

    /**
     * The chips come from the loaded expenses, so the state is read only once expensesList is set.
     */
    private fun loaded() = app.viewModel<ExpenseFilterViewModel>().also { vm -> vm.awaitState { it.expensesList != null } }

    @Test
    fun chipsComeFromTheExpensesAndToggleWithAllClearing() {
        val vm = loaded()
        with(vm.viewState.value.filterOptions) {
            assertEquals(listOf("All", "Medical"), availableExpensesTypesChips)
            assertEquals(listOf("All", "Jordan Lee", "Casey Lee"), availablePatientRecipientChips)
            assertEquals(listOf("All", "Pending", "Paid"), availableStatusChips)
            assertEquals(listOf("All", "Documents", "None"), availableDocumentsChips)
        }
        // Status chips toggle: Paid on, Pending on, Paid off, which leaves only Pending selected.
        vm.setEvent(FilterAction.StatusChanged("Paid"))
        vm.setEvent(FilterAction.StatusChanged("Pending"))
        vm.setEvent(FilterAction.StatusChanged("Paid"))
        assertEquals(listOf("Pending"), vm.viewState.value.filterOptions.selectedStatus)
        vm.setEvent(FilterAction.AttachmentChanged("None"))
        // Choosing All empties the documents selection, so an empty list stands for no documents
        // filter.
        vm.setEvent(FilterAction.AttachmentChanged("All"))
        assertEquals(emptyList<String>(), vm.viewState.value.filterOptions.selectedDocuments)

        vm.setEvent(FilterAction.ProviderChanged("Riverside Clinic"))
        // Reset empties every selection, but the provider entered before it stays among the
        // available provider chips.
        vm.setEvent(FilterAction.ResetFilters)
        with(vm.viewState.value.filterOptions) {
            assertEquals(listOf(emptyList<String>(), emptyList()), listOf(selectedStatus, selectedProvider))
            assertEquals(listOf("All", "Riverside Clinic"), availableProviderChips)
        }
    }

    @Test
    fun clearReturnsWithoutStoringAndApplyStoresTheOptions() {
        val vm = loaded()
        val effects = vm.recordEffects()
        vm.setEvent(FilterAction.ProviderChanged("Riverside Clinic"))
        // Clear pops back, and the repository still holds cleared, so the provider choice was not
        // stored.
        vm.setEvent(FilterAction.ClearFilters)
        assertEquals(ExpenseEffect.Nav.PopBackStack, effects.awaitCount(1).single())
        assertEquals(cleared, expenses.getExpenseFilterOptions())

        // The view model still holds the provider choice after Clear. Apply stores it with
        // filtersApplied set, and the second PopBackStack brings the count to 2.
        vm.setEvent(FilterAction.ApplyFilters)
        assertEquals(ExpenseEffect.Nav.PopBackStack, effects.awaitCount(2).last())
        with(expenses.getExpenseFilterOptions()) {
            assertEquals(listOf("Riverside Clinic"), selectedProvider)
            assertTrue(filtersApplied)
        }
    }

    @Test
    fun theSliderSetsTheAmountsAndAFromAboveToIsFlaggedOnApply() {
        val vm = loaded()
        // The slider range 12.5 to 100 is formatted with two decimals as "12.50" and "100.00".
        vm.setEvent(FilterAction.AmountInputChanged(12.5f..100f))
        with(vm.viewState.value.filterOptions) { assertEquals(listOf("12.50", "100.00"), listOf(expensesFromAmount, expensesToAmount)) }

        val effects = vm.recordEffects()
        // Per the test's name, 200 becomes a from amount above the 100.00 to amount, so Apply
        // detects the inverted range.
        vm.setEvent(FilterAction.SearchChanged("200"))
        vm.setEvent(FilterAction.ApplyFilters)
        assertTrue(vm.viewState.value.showInvalidAmountRangeError)
        // Checked without waiting: Apply emitted no PopBackStack, and the repository still holds
        // the cleared options.
        assertEquals(emptyList<ExpenseEffect>(), effects)
        assertEquals(cleared, expenses.getExpenseFilterOptions())
    }
}
