/*
 * Checks ExpenseDetailsViewModel against the server's claims array. The selected expense id is set
 * on ExpenseRepository before the model is created, so the model loads that expense together with
 * its linked payments. Deleting the one payment makes the server unlink it, and the model reloads
 * the expense. The test then compares the new state with the server's claim.
 */
package app.ui.expensedetails.viewmodel

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.expense.ui.ExpenseRepository
import app.support.RunningApp
import app.support.awaitState
import app.ui.expensedetails.viewmodel.ExpenseDetailStates.BottomNavEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** An expense's details with the payments linked to it; a payment removed from the expense. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class ExpenseDetailsViewModelTest {
    @get:Rule
    val app = RunningApp()

    @Test
    fun theExpensesPaymentIsListedAndRemovingItUnlinksItFromTheExpense() {
        app.get<ExpenseRepository>().setSelectedExpenseId("C-30012")
        val vm = app.viewModel<ExpenseDetailsViewModel>()
        // Waits for the payment list as well as the end of loading, so the snapshot already holds
        // the linked payment.
        val loaded = vm.awaitState { !it.isLoading && it.linkedPayments.isNotEmpty() }
        assertEquals("C-30012", loaded.expenseDetails!!.expenseId)
        assertEquals(listOf("P-7001"), loaded.linkedPayments.map { it.paymentId })

        vm.setEvent(BottomNavEvent.PaymentDeleted(loaded.linkedPayments.single()))
        // The expense is loaded again once the server has unlinked the payment.
        vm.awaitState { !it.isLoading && it.expenseDetails!!.linkedPayments.isEmpty() }
        assertTrue(vm.viewState.value.linkedPayments.isEmpty())
        // need finds the entry in claims whose ClaimId matches, and its Payments array must now be
        // empty on the server.
        val claim = app.server.store.need(app.server.store.arr("claims"), "C-30012", "ClaimId")
        assertTrue(app.server.store.arr(claim, "Payments").isEmpty)
    }
}
