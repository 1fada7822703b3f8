package app.ui.document.preview

import androidx.lifecycle.SavedStateHandle
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.support.ClaimsGraph
import app.support.awaitCount
import app.support.recordEffects
import com.example.claims.documents.result.model.DocumentAttachment
import com.example.claims.documents.result.model.DocumentSource
import com.sample.app.data.remote.network.collaborator
import ixvora.n739h8.nZDmA2.tifpY4.errors.RecordingAnalytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** Job 45: previewing a document of an expense, and removing it from that expense. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(AndroidJUnit4::class)
class DocumentPreviewViewModelTest {
    private lateinit var graph: ClaimsGraph

    @Before
    fun setUp() {
        Dispatchers.setMain(UnconfinedTestDispatcher())
        graph = ClaimsGraph()
    }

    @After
    fun tearDown() {
        graph.stop()
        Dispatchers.resetMain()
    }

    @Test
    fun removingTheDocumentFromItsExpenseUnlinksItAndLeavesTheExpense() {
        graph.documents.viewDocumentInfo = DocumentAttachment(
            id = 40001, isPdf = false, attachedExpenseId = "C-30011", startedFromLocation = DocumentSource.EXPENSE_DETAILS
        )
        val vm = DocumentPreviewViewModel(graph.documents, graph.commuter, collaborator(), collaborator(), RecordingAnalytics(), SavedStateHandle())
        assertTrue(vm.viewState.value.hasAttachment)
        assertEquals(40001, vm.viewState.value.itemId)

        val effects = vm.recordEffects()
        vm.setEvent(ViewerModels.ViewerEffect.Share)
        vm.setEvent(ViewerModels.ViewerEffect.ShowError)
        assertEquals(ViewerModels.ViewerEvent.Command.Cancel, effects.awaitCount(1).single())
        val doc = graph.member.server.store.need(graph.member.server.store.arr("documents"), "40001", "LibraryItemId")
        assertTrue(graph.member.server.store.arr(doc, "Claims").isEmpty)
    }
}
