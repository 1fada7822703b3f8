/*
 * Exercises the payment review view model for one expense that is put in ExpenseRepository before
 * the view model is created. The first test walks through the load, the agreement and taking the
 * expense out, where removal needs a confirmation. The other two tests first add an Address object
 * to that expense's claim in the server store. They then check how a partial address and a
 * complete one come through on loading and on editing.
 */
package app.expenses.ui.payment.screen.content

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.expense.ui.ExpenseRepository
import app.support.RunningApp
import app.support.awaitState
import backend.jsonOf
import backend.objects
import backend.str
import com.example.app.ui.screens.expenses.payment.PaymentReviewContract.ExpenseEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * Reimburse myself for the expenses selected on the list, into the member's bank account. Under the
 * stand-in decoder no account is offered to pay from (the account translator names every account type by hidden
 * codes, so each account's type is unknown, and only HRA, DCRA, FSA, LPFSA, LSA and HSA accounts may pay), and a
 * payment couldn't be sent (submitPayment dates it with a hidden pattern that SimpleDateFormat refuses): the test
 * covers the review's load, its agreement and removing an expense from it.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class PaymentReviewViewModelTest {
    @get:Rule
    val app = RunningApp()

    @Test
    fun theSelectedExpenseAndTheBankAccountAreReviewedAndTheExpenseCanBeTakenOut() {
        // Set before the view model is built, since these are what the list step leaves behind and
        // the review reads them when it loads.
        app.get<ExpenseRepository>().apply {
            setSelectedExpensesForPayment(listOf("C-30011"))
            setReimburseMode(true)
        }
        val vm = app.viewModel<PaymentReviewViewModel>()
        // The bank accounts and the receipts' thumbnails load side by side; the review is whole once both are in.
        val loaded = vm.awaitState { state ->
            !state.isLoading && state.externalAccounts.isNotEmpty() &&
                state.expensesWithAccounts.singleOrNull()?.expense?.linkedDocuments?.let { docs -> docs.isNotEmpty() && docs.none { it.isLoading } } == true
        }
        // C-30011's unpaid amount, 140.0, is the same amount the expenses list shows for it.
        assertEquals(140.0, loaded.expensesWithAccounts.single().expense.unpaidAmount, 0.0)
        // The member's reimbursement account comes first and is selected; paying the provider is the last option.
        assertEquals("PA-3001", loaded.externalAccounts.single { it.isSelected }.paymentAuthorizationId)
        assertTrue(loaded.externalAccounts.last().isPaperCheckAccount)
        // No account can pay, so every expense counts as ineligible.
        assertTrue(loaded.noExpenseIsEligible)

        vm.setEvent(ExpenseEvent.SetSelected(true))
        // Agreeing is awaited, yet submit stays off, because agreement alone does not allow it
        // while no expense is eligible.
        assertFalse(vm.awaitState { it.isIAgreeSelected }.isSubmitAllowed)

        // Deleting only marks the expense and fills in its provider's name. Nothing is removed
        // until ConfirmDelete.
        vm.setEvent(ExpenseEvent.DeleteExpense("C-30011"))
        assertEquals("Riverside Clinic", vm.awaitState { it.expenseIdToBeDeleted != null }.deleteExpenseProviderName)
        vm.setEvent(ExpenseEvent.ConfirmDelete)
        // Confirming clears the pending id and removes the only expense, leaving the review empty.
        assertTrue(vm.awaitState { it.expenseIdToBeDeleted == null }.expensesWithAccounts.isEmpty())
    }

    @Test
    fun aPayeeAddressWithOnlyItsZipCodeIsFlaggedIncomplete() {
        // Only PostalCode is present, so street, city and state are all missing from the payee
        // address the review loads.
        app.server.store.arr("claims").objects().single { it.str("ClaimId") == "C-30011" }
            .add("Address", jsonOf("PostalCode" to "97201"))
        app.get<ExpenseRepository>().setSelectedExpensesForPayment(listOf("C-30011"))
        val vm = app.viewModel<PaymentReviewViewModel>()
        val loaded = vm.awaitState { !it.isLoading && it.expensesWithAccounts.isNotEmpty() }
        assertTrue(loaded.expensesWithAccounts.single().expense.isPayeeAddressIncomplete)
    }

    @Test
    fun editingACompletePayeeAddressCanBeSavedAsItIs() {
        app.server.store.arr("claims").objects().single { it.str("ClaimId") == "C-30011" }
            .add("Address", jsonOf("Street1" to "12 River Rd", "City" to "Portland", "State" to "OR", "PostalCode" to "97201"))
        app.get<ExpenseRepository>().setSelectedExpensesForPayment(listOf("C-30011"))
        val vm = app.viewModel<PaymentReviewViewModel>()
        vm.awaitState { !it.isLoading && it.expensesWithAccounts.isNotEmpty() }

        // EditProvider copies the expense's payee into tempProvider for editing, and the street
        // comes over unchanged.
        vm.setEvent(ExpenseEvent.EditProvider("C-30011"))
        val editing = vm.awaitState { it.tempProvider != null }
        assertEquals("12 River Rd", editing.tempProvider?.street1)
        assertFalse(editing.tempProvider!!.isIncompleteAddress)
    }
}
