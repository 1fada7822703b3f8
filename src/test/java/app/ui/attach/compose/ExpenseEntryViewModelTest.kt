/*
 * Stores an expense draft in the ExpenseRepository before building the view model, which then
 * loads the draft and resolves its linked documents. The test fills in a new provider through the
 * temporary-provider fields and applies it to the form. It then saves and checks the server store.
 * The new claim must hold the amount, and the receipt document must list the claim's id. Field
 * events are read back at once from viewState.value, so each action updates the state before
 * setEvent returns.
 */
package app.ui.attach.compose

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.expense.ui.ExpenseRepository
import app.main.billing.expenses.result.filter.ExpenseForm
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import app.ui.attach.compose.ExpenseClaimModels.ExpenseClaimAction
import app.ui.attach.compose.ExpenseClaimModels.ExpenseClaimNavigationEvent.ExpenseClaimBottomSheetEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * A new expense with a receipt, for a provider added on the form. The receipt comes back from the document
 * flow as the form's stored draft (the ids of the documents picked or photographed there). No date is changed here:
 * the form checks its dates with a hidden pattern, which the stand-in decoder leaves unparseable.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class ExpenseEntryViewModelTest {
    @get:Rule
    val app = RunningApp()

    @Test
    fun anExpenseForANewProviderIsSavedWithItsReceipt() {
        // The empty selectedProvider keeps the form incomplete until a provider is added. The
        // document id in linkedDocumentIds is the receipt that must be linked to the new claim.
        app.get<ExpenseRepository>().setNewExpenseValues(
            ExpenseForm(
                totalExpenseAmount = "42.50", selectedProvider = "", dateOfService = "2024-03-02", endDateOfService = "",
                selectedExpenseType = "Medical", selectedRecipient = "Jordan Lee", accountNumberWithProvider = "",
                note = "Knee brace", linkedDocumentIds = listOf(40001)
            )
        )
        val vm = app.viewModel<ExpenseEntryViewModel>()
        // Waits until loading ends and the draft's document id has become an entry in
        // linkedDocuments.
        vm.awaitState { !it.isLoading && it.linkedDocuments.isNotEmpty() }

        // This opens provider entry; the field events that follow fill tempProvider rather than
        // the form itself.
        vm.setEvent(ExpenseClaimAction.ShowAddNewProvider)
        vm.setEvent(ExpenseClaimAction.ProviderNameChanged("Harbor Pharmacy"))
        vm.setEvent(ExpenseClaimAction.BillingAddressChanged("12 Pier Rd"))
        vm.setEvent(ExpenseClaimAction.CityChanged("Portland"))
        vm.setEvent(ExpenseClaimAction.StateChanged("ME"))
        // An address without a valid zip code is incomplete.
        vm.setEvent(ExpenseClaimAction.ZipCodeChanged("041"))
        assertTrue(vm.viewState.value.tempProvider.isIncompleteAddress)
        // Five digits make the zip code valid, so the address counts as complete.
        vm.setEvent(ExpenseClaimAction.ZipCodeChanged("04101"))
        assertFalse(vm.viewState.value.tempProvider.isIncompleteAddress)
        vm.setEvent(ExpenseClaimAction.AddNewProvider)
        // Adding the missing provider completes the form: the submit button turns on at once.
        assertTrue(vm.viewState.value.isSubmitEnabled)
        // Confirming the entry copies the new provider's name into the form's selectedProvider.
        vm.setEvent(ExpenseClaimAction.ProviderInputDone)
        assertEquals("Harbor Pharmacy", vm.viewState.value.selectedProvider)
        assertTrue(vm.viewState.value.isSubmitEnabled)

        // Recording starts just before the save, so the dismissal is the only effect expected.
        val effects = vm.recordEffects()
        vm.setEvent(ExpenseClaimAction.SaveExpense)
        // awaitCount(1) waits for the save to finish, and single() fails if any other effect came
        // with it.
        assertEquals(ExpenseClaimBottomSheetEvent.DismissSheet, effects.awaitCount(1).single())
        val store = app.server.store
        // The claim is found by its Provider field; single() fails if none or more than one claim
        // matches.
        val claim = store.arr("claims").map { it.asJsonObject }.single { it.get("Provider")?.asString == "Harbor Pharmacy" }
        assertEquals("42.50", claim.get("Amount").asString)
        val receipt = store.need(store.arr("documents"), "40001", "LibraryItemId")
        // The receipt's Claims array must contain the new ClaimId, which shows the document was
        // attached to the saved claim.
        assertTrue(store.arr(receipt, "Claims").any { it.asString == claim.get("ClaimId").asString })
    }
}
