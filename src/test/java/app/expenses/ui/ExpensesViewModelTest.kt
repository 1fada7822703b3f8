package app.expenses.ui

import androidx.lifecycle.SavedStateHandle
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.main.billing.expenses.result.filter.ExpensesFilterState
import app.support.ClaimsGraph
import app.support.awaitCount
import app.support.awaitState
import com.sample.app.data.remote.network.collaborator
import app.support.recordEffects
import app.ui.screens.expenses.ExpenseModels.ExpenseEffect
import app.ui.screens.expenses.ExpenseModels.ExpenseEvent
import app.ui.screens.expenses.ExpenseModels.SortOrder
import ixvora.n739h8.nZDmA2.tifpY4.errors.RecordingAnalytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** Job 32: the expenses tab lists the member's expenses, sorts and filters them, and pays a selection. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(AndroidJUnit4::class)
class ExpensesViewModelTest {
    private lateinit var graph: ClaimsGraph

    @Before
    fun setUp() {
        Dispatchers.setMain(UnconfinedTestDispatcher())
        graph = ClaimsGraph()
        // The filter's "no bound" values are hidden strings (the stand-in decoder hands back the key,
        // which no date or amount parses as); cleared bounds stand for the app's empty defaults.
        graph.expenses.setExpenseFilterOptions(
            ExpensesFilterState(expensesFromDate = "", expensesToDate = "", expensesFromAmount = "", expensesToAmount = "")
        )
    }

    @After
    fun tearDown() {
        graph.stop()
        Dispatchers.resetMain()
    }

    private fun viewModel() = ExpensesViewModel(
        graph.expenses, graph.member.dates, graph.documents, collaborator(), RecordingAnalytics(), SavedStateHandle()
    )

    @Test
    fun expensesAreListedSortedFilteredAndASelectionIsPaid() {
        val vm = viewModel()
        vm.awaitState { it.mainExpensesList != null }
        vm.setEvent(ExpenseEvent.SortSelected(SortOrder.AMOUNT_ASCENDING))
        assertEquals(listOf(85.4, 140.0), vm.viewState.value.filteredExpenses.map { it.expenseAmount })

        // A status picked on the filter screen narrows the list on return; tapping its chip drops it.
        graph.expenses.setExpenseFilterOptions(graph.expenses.getExpenseFilterOptions().copy(selectedStatus = listOf("Paid"), filtersApplied = true))
        vm.setEvent(ExpenseEvent.Resume)
        assertEquals(listOf(85.4), vm.awaitState { it.filteredExpenses.size == 1 }.filteredExpenses.map { it.expenseAmount })
        vm.setEvent(ExpenseEvent.FilterChipToggled("Paid"))
        assertEquals(2, vm.viewState.value.filteredExpenses.size)

        val effects = vm.recordEffects()
        vm.setEvent(ExpenseEvent.PayClick)
        vm.setEvent(ExpenseEvent.ExpenseToggled(vm.viewState.value.filteredExpenses.last()))
        vm.setEvent(ExpenseEvent.PaySelected)
        assertEquals(ExpenseEffect.Nav.PaymentReview, effects.awaitCount(1).single())
        assertEquals(listOf("C-30011"), graph.expenses.getSelectedExpensesForPayment())
        assertEquals(false, graph.expenses.isReimburseMode())
    }
}
