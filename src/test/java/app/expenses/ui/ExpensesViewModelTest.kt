/*
 * Drives the expenses list's view model through sorting, a status filter and paying one chosen
 * expense, using the running app's server data. ExpenseRepository is the state both sides share.
 * The test writes filter options into it before Resume, then reads the payment selection and
 * reimburse mode back from it after PaySelected. Each step reads or awaits the view state before
 * sending the next event, so the events must go in this order.
 */
package app.expenses.ui

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.expense.ui.ExpenseRepository
import app.main.billing.expenses.result.filter.ExpensesFilterState
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import app.ui.screens.expenses.ExpenseModels.ExpenseEffect
import app.ui.screens.expenses.ExpenseModels.ExpenseEvent
import app.ui.screens.expenses.ExpenseModels.SortOrder
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The expenses tab lists the member's expenses, sorts and filters them, and pays a selection. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class ExpensesViewModelTest {
    @get:Rule
    val app = RunningApp()
    private val expenses get() = app.get<ExpenseRepository>()

    @Before
    fun setUp() {
        // The filter's "no bound" values are hidden strings (the stand-in decoder hands back the key,
        // which no date or amount parses as); cleared bounds stand for the app's empty defaults.
        expenses.setExpenseFilterOptions(
            ExpensesFilterState(expensesFromDate = "", expensesToDate = "", expensesFromAmount = "", expensesToAmount = "")
        )
    }

    private fun viewModel() = app.viewModel<ExpensesViewModel>()

    @Test
    fun expensesAreListedSortedFilteredAndASelectionIsPaid() {
        val vm = viewModel()
        // The list loads asynchronously, so the test waits for mainExpensesList before sorting; a
        // sort sent earlier would have nothing to sort.
        vm.awaitState { it.mainExpensesList != null }
        vm.setEvent(ExpenseEvent.SortSelected(SortOrder.AMOUNT_ASCENDING))
        // The state is read right after the event, so this relies on the sort taking effect
        // without a wait.
        assertEquals(listOf(85.4, 140.0), vm.viewState.value.filteredExpenses.map { it.expenseAmount })

        // A status picked on the filter screen narrows the list on return; tapping its chip drops it.
        expenses.setExpenseFilterOptions(expenses.getExpenseFilterOptions().copy(selectedStatus = listOf("Paid"), filtersApplied = true))
        // Resume stands for coming back from the filter screen. The narrowed list is awaited
        // rather than read at once.
        vm.setEvent(ExpenseEvent.Resume)
        assertEquals(listOf(85.4), vm.awaitState { it.filteredExpenses.size == 1 }.filteredExpenses.map { it.expenseAmount })
        vm.setEvent(ExpenseEvent.FilterChipToggled("Paid"))
        // Dropping the only chosen status brings both expenses back, and the size is read without
        // waiting.
        assertEquals(2, vm.viewState.value.filteredExpenses.size)

        // Recording starts here, so only effects raised by the payment steps are counted.
        val effects = vm.recordEffects()
        vm.setEvent(ExpenseEvent.PayClick)
        // PayClick enters selection first. The last entry of the ascending sort is the 140.0
        // expense.
        vm.setEvent(ExpenseEvent.ExpenseToggled(vm.viewState.value.filteredExpenses.last()))
        vm.setEvent(ExpenseEvent.PaySelected)
        assertEquals(ExpenseEffect.Nav.NavigateToPlainAF, effects.awaitCount(1).single())
        // The chosen id is left in the repository for the payment review. Paying from the list
        // leaves reimburse mode false.
        assertEquals(listOf("C-30011"), expenses.getSelectedExpensesForPayment())
        assertEquals(false, expenses.isReimburseMode())
    }
}
