/*
 * Exercises three view models against the server store's documents array. The library loads the
 * member's documents and filters them by a search string. The upload view model takes a picked
 * file with its type and a note and saves it on Close. The payments picker, opened for document
 * 40001 through the expense repository, filters payments by a query, selects one and saves the
 * link. pickedFile writes a small PDF into the app's cache directory and returns its file uri, the
 * form in which a picked file is handed over.
 */
package app.ui.documents

import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.expense.ui.ExpenseRepository
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import app.ui.documentupload.DocumentDetailsViewModel
import app.ui.documentupload.DocumentUploadContract.UploadAction
import app.ui.documentupload.DocumentUploadContract.UploadUiEvent
import app.ui.payment.item.LinkPaymentsViewModel
import app.ui.payment.item.PaymentsContract.PaymentsEffect
import app.ui.payment.item.PaymentsContract.PaymentsEvent
import com.app.mobile.data.result.expense.model.ExpenseLinkArgs
import com.app.mobile.data.result.expense.model.ExpenseScreen
import com.google.gson.JsonObject
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import runtime.strings.StringDecoder

/** The documents library, uploading a document and linking payments to one. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class DocumentsLibraryTest {
    @get:Rule
    val app = RunningApp()

    /**
     * Each entry is cast to JsonObject, so an entry of any other kind would throw.
     */
    private fun documents() = app.server.store.arr("documents").map { it as JsonObject }

    @Test
    fun theLibraryListsTheMembersDocumentsAndNarrowsThemBySearch() {
        val library = app.viewModel<DocumentsViewModel>()
        val state = library.awaitState { !it.isLoading && it.documents.isNotEmpty() }
        assertEquals(listOf(40001), state.documents.map { it.itemId })
        // A query that matches nothing empties filteredDocuments, while documents keeps the full
        // list.
        library.setEvent(AddDocumentContract.Event.OnSearchChanged("no such words"))
        assertTrue(library.viewState.value.filteredDocuments.isEmpty())
        // An empty query shows everything again, which here is the one document.
        library.setEvent(AddDocumentContract.Event.OnSearchChanged(""))
        assertEquals(1, library.viewState.value.filteredDocuments.size)
    }

    @Test
    fun anUploadedFileJoinsTheLibrary() {
        val upload = app.viewModel<DocumentDetailsViewModel>()
        val effects = upload.recordEffects()
        // A file type the documents' list of supported types holds (a hidden string: the stand-in hands back its key).
        upload.setEvent(UploadAction.FileSelected(pickedFile(), StringDecoder.decode("0sM")))
        upload.setEvent(UploadAction.NoteChanged("Dental invoice"))
        // Close saves the upload and emits the single Home effect.
        upload.setEvent(UploadAction.Close)
        assertEquals(listOf(UploadUiEvent.Destination.Home), effects.awaitCount(1))
        // The store starts with document 40001, so the upload makes two, and the new one is added
        // last.
        assertEquals(2, documents().size)
        assertEquals("Dental invoice", documents().last().get("Notes").asString)
    }

    @Test
    fun anUnsupportedFileIsNotAttached() {
        val upload = app.viewModel<DocumentDetailsViewModel>()
        val effects = upload.recordEffects()
        // A type outside the supported list leaves no uri attached, yet Close is not needed for
        // Home to be emitted.
        upload.setEvent(UploadAction.FileSelected(pickedFile(), "application/x-unknown"))
        assertEquals(null, upload.viewState.value.documentUri)
        assertEquals(listOf(UploadUiEvent.Destination.Home), effects.awaitCount(1))
    }

    @Test
    fun aPaymentChosenForADocumentIsLinkedToIt() {
        // Set before the view model is built, so it loads the payments for document 40001.
        app.get<ExpenseRepository>().setLinkPaymentsPreviousScreenInfo(ExpenseLinkArgs(ExpenseScreen.DOCUMENT_DETAILS, documentId = 40001))
        val link = app.viewModel<LinkPaymentsViewModel>()
        link.awaitState { !it.isLoading && it.payments.isNotEmpty() }
        val effects = link.recordEffects()
        // The query "cascade" narrows the list to P-7002 alone.
        link.setEvent(PaymentsEvent.SearchQueryChanged("cascade"))
        assertEquals(listOf("P-7002"), link.viewState.value.filteredPayments.map { it.paymentId })
        link.setEvent(PaymentsEvent.PaymentSelected("P-7002"))
        assertTrue(link.viewState.value.hasSelectedPayments)
        // In this flow SelectAllPayments saves the selection and leaves, emitting NavigateHome.
        link.setEvent(PaymentsEvent.SelectAllPayments)
        assertEquals(listOf(PaymentsEffect.Navigation.NavigateHome), effects.awaitCount(1))
        // The document's Payments array now holds the chosen id and nothing else.
        assertEquals(listOf("P-7002"), documents().single().getAsJsonArray("Payments").map { it.asString })
    }

    /** A file as the file picker hands it over. */
    private fun pickedFile(): Uri {
        val context = ApplicationProvider.getApplicationContext<MainApplication>()
        // Rewritten on every call, so each test gets the same small file at the same path in the
        // cache directory.
        val file = File(context.cacheDir, "invoice.pdf").apply { writeBytes("%PDF-1.4 invoice".toByteArray()) }
        return Uri.fromFile(file)
    }
}
