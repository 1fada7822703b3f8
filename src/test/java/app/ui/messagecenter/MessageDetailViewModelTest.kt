package app.ui.messagecenter

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.eventually
import app.support.recordEffects
import app.ui.messagecenter.FeedbackModels.FeedbackAction
import app.ui.messagecenter.FeedbackModels.FeedbackEffect
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * An opened message from the app's graph and the server stand-in: read, its link opened through a sign-on shortcut,
 * archived or kept for later. Under the stand-in decoder a rating is refused: the app sends it as a hidden string,
 * which the decoder hands back as its key.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class MessageDetailViewModelTest {
    @get:Rule
    val app = RunningApp()

    /**
     * This is the server's own copy of a message, found by MessageTrackId.
     */
    private fun served(id: String) = app.server.store.need(app.server.store.arr("messages"), id, "MessageTrackId")

    private fun opened(id: String) = app.viewModel<MessageDetailViewModel>().also { vm ->
        vm.setEvent(FeedbackAction.ViewMessage(id))
        // The wait ends only when both initializing and loading are done, so the message is in the
        // state.
        vm.awaitState { !it.isInitializing && !it.isLoading }
    }

    @Test
    fun anOpenedMessageIsShownMarkedReadAndItsLinkOpened() {
        // The link is set before opening, because the message is read from the server when opened.
        served("M-9001").getAsJsonObject("Details").addProperty("TrackActionUrl", "/Member/Claims")
        val vm = opened("M-9001")
        val effects = vm.recordEffects()

        val message = vm.viewState.value.message!!
        assertEquals("Receipt needed for a card purchase", message.title)
        assertEquals("/Member/Claims", message.urlEndpoint)
        // Marking as read happens after the screen shows, so it is polled.
        eventually("M-9001 read on the server") { served("M-9001").get("Read").asBoolean }

        vm.setEvent(FeedbackAction.Retry)
        val link = (effects.awaitCount(1).single() as FeedbackEffect.Navigation.OpenLink).url
        // single() proves the Retry made exactly one shortcut.
        val token = app.server.store.obj("ssoShortcuts").keySet().single()
        assertTrue(link, link.startsWith(app.server.baseUrl + "SignOn/Shortcut/" + token))
        // The shortcut keeps the message's link as its target.
        assertTrue(app.server.store.obj("ssoShortcuts").get(token).asString.endsWith("/Member/Claims"))
    }

    @Test
    fun deleteArchivesAndRemindLaterMarksUnreadBothLeaving() {
        val first = opened("M-9001")
        val firstEffects = first.recordEffects()
        // Close archives the message.
        first.setEvent(FeedbackAction.Close)
        assertEquals(listOf<FeedbackEffect>(FeedbackEffect.Navigation.Dismiss), firstEffects.awaitCount(1))
        eventually("M-9001 archived on the server") { served("M-9001").get("Archived")?.asBoolean == true }

        val second = opened("M-9002")
        eventually("M-9002 read on the server") { served("M-9002").get("Read").asBoolean }
        val secondEffects = second.recordEffects()
        // Submit marks the message unread again.
        second.setEvent(FeedbackAction.Submit)
        assertEquals(listOf<FeedbackEffect>(FeedbackEffect.Navigation.Dismiss), secondEffects.awaitCount(1))
        eventually("M-9002 unread on the server") { !served("M-9002").get("Read").asBoolean }
    }

    @Test
    fun aMessageWithoutALinkOpensNothing() {
        val vm = opened("M-9002")
        val effects = vm.recordEffects()
        assertNull(vm.viewState.value.message?.urlEndpoint)

        vm.setEvent(FeedbackAction.Retry)
        // With no link, Retry sends no effect and makes no shortcut.
        assertTrue(effects.isEmpty())
        assertTrue(app.server.store.obj("ssoShortcuts").keySet().isEmpty())
    }

    @Test
    fun failuresShowTheirErrorsAndStayOnTheMessage() {
        val vm = opened("M-9001")
        val effects = vm.recordEffects()
        // Maintenance starts after the message has opened, so only the Close fails.
        app.server.store.db.addProperty("maintenance", true)

        vm.setEvent(FeedbackAction.Close)
        val state = vm.awaitState { it.showUnexpectedError && !it.isLoading }
        assertFalse(state.isRatingSent)
        assertTrue(effects.isEmpty())
        // A message opened during maintenance shows the service error instead of the unexpected
        // one.
        assertTrue(opened("M-9002").viewState.value.showServiceError)
    }
}
