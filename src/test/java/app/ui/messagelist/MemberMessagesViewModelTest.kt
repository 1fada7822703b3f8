package app.ui.messagelist

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.eventually
import app.support.recordEffects
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The message list from the app's graph and the server stand-in: opening a message, and a swipe to mark it read or archive it. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class MemberMessagesViewModelTest {
    @get:Rule
    val app = RunningApp()

    private fun served(id: String) = app.server.store.need(app.server.store.arr("messages"), id, "MessageTrackId")

    @Test
    fun listOpensAMessageAndSwipesMarkReadOrArchive() {
        val vm = app.viewModel<MemberMessagesViewModel>()
        val effects = vm.recordEffects()

        val state = vm.awaitState { !it.isLoading && it.messages.isNotEmpty() }
        // The order and read flags follow the server's messages: M-9001 unread, M-9002 read.
        assertEquals(listOf("M-9001" to false, "M-9002" to true), state.messages.map { it.id to it.isRead })
        assertEquals("Receipt needed for a card purchase", state.messages[0].title)

        vm.setEvent(Messages.MessageEvent.Open("M-9002"))
        assertEquals(listOf<Messages.MessageAction>(Messages.MessageAction.Selection.Select("M-9002")), effects.awaitCount(1))

        // Delete on an unread message marks it read in the list and on the server.
        vm.setEvent(Messages.MessageEvent.Delete("M-9001"))
        vm.awaitState { s -> s.messages.all { it.isRead } }
        eventually("M-9001 read on the server") { served("M-9001").get("Read").asBoolean }

        vm.setEvent(Messages.MessageEvent.Archive("M-9002"))
        // The archived message leaves the list, so only M-9001 remains.
        assertEquals(listOf("M-9001"), vm.awaitState { it.messages.size == 1 }.messages.map { it.id })
        eventually("M-9002 archived on the server") { served("M-9002").get("Archived").asBoolean }

        vm.setEvent(Messages.MessageEvent.Back)
        // awaitCount(2) counts the earlier Select too. Clear is the second effect.
        assertEquals(Messages.MessageAction.Selection.Clear, effects.awaitCount(2).last())
    }

    @Test
    fun failedLoadShowsTheServiceErrorWithAnEmptyList() {
        // Maintenance is set before the view model exists, so its first load fails.
        app.server.store.db.addProperty("maintenance", true)
        val state = app.viewModel<MemberMessagesViewModel>().awaitState { it.showServiceError }
        assertTrue(!state.isLoading && state.messages.isEmpty())
    }
}
