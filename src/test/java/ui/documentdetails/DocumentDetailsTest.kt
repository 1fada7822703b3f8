package ui.documentdetails

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import documents.interactor.DocumentsRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import ui.documentdetails.DocumentDetailsContract.DocumentDetailsAction
import ui.documentdetails.DocumentDetailsContract.DocumentDetailsEvent

/** A document's details with the expense linked to it; its note edited and saved. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class DocumentDetailsTest {
    @get:Rule
    val app = RunningApp()

    @Test
    fun theDocumentsExpenseIsListedAndAnEditedNoteIsSaved() {
        app.get<DocumentsRepository>().setSelectedDocumentId(40001)
        val vm = app.viewModel<DocumentDetailsViewModel>()
        val loaded = vm.awaitState { !it.isProcessing && it.linkedClaims.isNotEmpty() }
        assertEquals(listOf("C-30011"), loaded.linkedClaims.map { it.expenseId })
        assertEquals("Clinic receipt", loaded.note)

        // A note ending in a character the server refuses is not taken.
        vm.setEvent(DocumentDetailsEvent.NotesChanged("Clinic receipt;"))
        assertEquals("Clinic receipt", vm.viewState.value.note)
        vm.setEvent(DocumentDetailsEvent.NotesChanged("Clinic receipt for March"))
        assertTrue(vm.viewState.value.isSaveEnabled)

        val effects = vm.recordEffects()
        vm.setEvent(DocumentDetailsEvent.SaveClicked)
        assertEquals(DocumentDetailsAction.Navigation.Refresh, effects.awaitCount(1).single())
        // The preview's load ends inside the test.
        vm.awaitState { !it.isLoading && !it.isProcessing }
        val doc = app.server.store.need(app.server.store.arr("documents"), "40001", "LibraryItemId")
        assertEquals("Clinic receipt for March", doc.get("Description").asString)
    }

    @Test
    fun aNoteEditedBeforeLinkingAPaymentIsKeptWhenTheDetailsOpenAgain() {
        val documents = app.get<DocumentsRepository>()
        documents.setSelectedDocumentId(40001)
        val before = app.viewModel<DocumentDetailsViewModel>()
        before.awaitState { !it.isProcessing && it.linkedClaims.isNotEmpty() }
        before.setEvent(DocumentDetailsEvent.NotesChanged("Clinic receipt for March"))
        // Attach payment keeps the form and leaves for the payment picker, which marks a payment
        // added when it links one and opens the details again.
        before.setEvent(DocumentDetailsEvent.ConfirmDelete)
        documents.paymentAddedForDocumentDetails = true

        val after = app.viewModel<DocumentDetailsViewModel>()
        val loaded = after.awaitState { !it.isProcessing && it.linkedClaims.isNotEmpty() }
        assertEquals("Clinic receipt for March", loaded.note)
        assertTrue(loaded.isSaveEnabled)
        assertFalse(documents.paymentAddedForDocumentDetails)
    }
}
