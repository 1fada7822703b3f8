/*
 * Sets the documents repository's view info to document 40001, attached to expense C-30011 and
 * opened from the expense details. The preview view model reads this at once into hasAttachment
 * and itemId. Once the background image load has ended, two ViewerEffect values are sent and a
 * single Cancel command is expected, and the server store's record for the document must then list
 * no expense under Claims.
 */
package app.ui.document.preview

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import com.example.claims.documents.result.model.DocumentAttachment
import com.example.claims.documents.result.model.DocumentSource
import documents.interactor.DocumentsRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Previewing a document of an expense, and removing it from that expense. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class DocumentPreviewViewModelTest {
    @get:Rule
    val app = RunningApp()
    /**
     * A getter, so the repository is looked up again in the running app on each use.
     */
    private val documents get() = app.get<DocumentsRepository>()

    @Test
    fun removingTheDocumentFromItsExpenseUnlinksItAndLeavesTheExpense() {
        // The attachment must be set before the view model is built, because the next assertions
        // read its initial state without waiting.
        documents.viewDocumentInfo = DocumentAttachment(
            id = 40001, isPdf = false, attachedExpenseId = "C-30011", startedFromLocation = DocumentSource.EXPENSE_DETAILS
        )
        // The image loads in the background; its decoding (no bitmap here) is not what is tested.
        val vm = app.viewModel<DocumentPreviewViewModel>()
        assertTrue(vm.viewState.value.hasAttachment)
        assertEquals(40001, vm.viewState.value.itemId)
        // The image's load ends inside the test: left running, it would resume on the next test's main dispatcher.
        vm.awaitState { !it.isLoading }

        val effects = vm.recordEffects()
        // Share is sent before ShowError. The single Cancel that follows, and the empty Claims
        // list, show that the document was unlinked.
        vm.setEvent(ViewerModels.ViewerEffect.Share)
        vm.setEvent(ViewerModels.ViewerEffect.ShowError)
        assertEquals(ViewerModels.ViewerEvent.Command.Cancel, effects.awaitCount(1).single())
        // need finds the entry of the store's documents array whose LibraryItemId is "40001",
        // matched as a string.
        val doc = app.server.store.need(app.server.store.arr("documents"), "40001", "LibraryItemId")
        assertTrue(app.server.store.arr(doc, "Claims").isEmpty)
    }
}
