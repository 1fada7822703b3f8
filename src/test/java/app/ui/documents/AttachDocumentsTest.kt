/*
 * Covers two attach flows. The picker view model learns, through the documents repository, which
 * expense it serves and which documents are already linked. Selecting toggles a document, and
 * ToggleSelectAll then saves the choice, which the test reads back from the single document's
 * Claims list in the server store. AttachDocumentViewModel picks up the id recorded by a
 * successful upload. When the document is sent on to an existing expense, the expense repository
 * is left in selection mode with a link state that records where the selection came from.
 */
package app.ui.documents

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import app.expense.ui.ExpenseRepository
import app.main.billing.expenses.result.filter.AttachExpensesOrigin
import app.main.billing.expenses.result.filter.ExpenseLinkState
import app.ui.documentpicker.AttachDocumentsViewModel
import app.ui.documentpicker.DocumentPickerContract.PickerEffect
import app.ui.documentpicker.DocumentPickerContract.PickerEvent
import com.example.claims.documents.result.model.DocumentLinkArgs
import com.example.claims.documents.result.model.PreviousScreen
import com.google.gson.JsonObject
import documents.interactor.DocumentsRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import ixvora.n739h8.nZDmA2.ui.attachdocument.AttachDocumentContract
import ixvora.n739h8.nZDmA2.ui.attachdocument.AttachDocumentViewModel
import org.robolectric.annotation.Config

/** Attaching existing documents to an expense. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class AttachDocumentsTest {
    @get:Rule
    val app = RunningApp()

    /**
     * Looked up once, when the test object is built, rather than on every use.
     */
    private val documents = app.get<DocumentsRepository>()
    /**
     * single() throws unless the store's documents array holds exactly one entry, so an extra
     * document fails the test here.
     */
    private fun claimsOfTheDocument() =
        (app.server.store.arr("documents").single() as JsonObject).getAsJsonArray("Claims").map { it.asString }

    private fun pickerFor(claimId: String, alreadyLinked: List<Int>): AttachDocumentsViewModel {
        // Set before the view model is built. The picker reads the expense id and the
        // already-linked ids when it starts, which is why 40001 is preselected in the second test.
        documents.attachDocumentsPreviousScreen = DocumentLinkArgs(PreviousScreen.EXPENSE_DETAILS, claimId = claimId, documentIdsAlreadyLinked = alreadyLinked)
        // Waits for loading to end with at least one document, so the tests can pick from the
        // list.
        return app.viewModel<AttachDocumentsViewModel>().also { it.awaitState { s -> !s.isLoading && s.documents.isNotEmpty() } }
    }

    @Test
    fun aChosenDocumentIsAttachedToTheExpense() {
        val picker = pickerFor("C-30012", emptyList())
        val effects = picker.recordEffects()
        // Nothing is selected yet, so Attach stays off.
        assertFalse(picker.viewState.value.isAttachButtonEnabled)
        picker.setEvent(PickerEvent.DocumentSelected(picker.viewState.value.documents.single()))
        assertTrue(picker.viewState.value.isAttachButtonEnabled)
        // In this flow this event saves the choice: afterwards the store has changed and exactly
        // one StopSpeech effect has arrived.
        picker.setEvent(PickerEvent.ToggleSelectAll)
        assertEquals(listOf(PickerEffect.Navigation.StopSpeech), effects.awaitCount(1))
        // The document was already linked to C-30011, so attaching adds C-30012 after it.
        assertEquals(listOf("C-30011", "C-30012"), claimsOfTheDocument())
        assertTrue(documents.expensesAddedForDocumentDetails)
    }

    @Test
    fun aLinkedDocumentLeftUnchosenIsDetachedFromTheExpense() {
        val picker = pickerFor("C-30011", listOf(40001))
        // Document 40001 starts selected because it was passed in as already linked.
        assertEquals(listOf(40001), picker.viewState.value.selectedItems)
        val effects = picker.recordEffects()
        // Selecting a document that is already selected deselects it.
        picker.setEvent(PickerEvent.DocumentSelected(picker.viewState.value.documents.single()))
        picker.setEvent(PickerEvent.ToggleSelectAll)
        effects.awaitCount(1)
        // Saving with the document deselected removes C-30011, which leaves Claims empty.
        assertTrue(claimsOfTheDocument().isEmpty())
    }

    @Test
    fun aJustUploadedDocumentGoesOnToAnExistingExpense() {
        // Records 40001 as the just-uploaded document: not an image, opened from the documents
        // screen, with no local uri.
        documents.handleSuccessfulDocumentUpload(40001, isImage = false, isPreviousScreenDocuments = true, documentUri = null)
        // Waits until the stored upload id has reached the state as itemId.
        val attach = app.viewModel<AttachDocumentViewModel>().also { it.awaitState { s -> !s.isLoading && s.itemId == 40001 } }
        val effects = attach.recordEffects()
        // Chooses an existing expense as the destination; NextStep then moves on and emits the
        // single navigation effect.
        attach.setEvent(AttachDocumentContract.Event.SelectDestination(AttachDocumentContract.Destination.EXISTING_EXPENSE))
        attach.setEvent(AttachDocumentContract.Event.NextStep)
        assertEquals(listOf(AttachDocumentContract.Effect.Navigation.Profile), effects.awaitCount(1))
        val expenses = app.get<ExpenseRepository>()
        // The expense repository records the documents-attach origin, an empty set, and the
        // document id as the string "40001".
        assertEquals(ExpenseLinkState(AttachExpensesOrigin.DOCUMENTS_ATTACH, emptySet(), "40001"), expenses.getAttachExpensesPreviousScreenInfo())
        assertTrue(expenses.isSelectionMode())
    }

    @Test
    fun withNoJustUploadedDocumentTheScreenStopsLoading() {
        // Clearing the stored id leaves the attach screen nothing to load, and loading must still
        // end rather than hang.
        documents.clearUploadedDocumentId()
        val attach = app.viewModel<AttachDocumentViewModel>()
        assertFalse(attach.awaitState { !it.isLoading }.isLoading)
    }
}
