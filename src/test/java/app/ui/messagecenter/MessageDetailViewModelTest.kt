package app.ui.messagecenter

import androidx.lifecycle.SavedStateHandle
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.support.FakeMessagesRepository
import app.support.FakeMessagesRepository.Companion.record
import app.ui.messagecenter.FeedbackModels.FeedbackAction
import app.ui.messagecenter.FeedbackModels.FeedbackEffect
import ixvora.n739h8.nZDmA2.tifpY4.errors.RecordingAnalytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(AndroidJUnit4::class)
class MessageDetailViewModelTest {
    private val repository = FakeMessagesRepository(
        listOf(record("M-1", read = false, url = "/Member/Claims"), record("M-2", read = true, url = ""))
    )
    private val effects = mutableListOf<FeedbackEffect>()

    @Before
    fun main() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun reset() = Dispatchers.resetMain()

    private fun opened(id: String) = MessageDetailViewModel(repository, RecordingAnalytics(), SavedStateHandle()).also { vm ->
        CoroutineScope(UnconfinedTestDispatcher()).launch { vm.effect.collect { effects += it } }
        vm.setEvent(FeedbackAction.ViewMessage(id))
    }

    @Test
    fun openedMessageIsShownMarkedReadRatedAndItsLinkOpened() {
        val vm = opened("M-1")
        val state = vm.viewState.value
        assertFalse(state.isInitializing)
        assertEquals("Subject M-1", state.message?.title)
        assertEquals("Body M-1", state.message?.body)
        assertEquals("/Member/Claims", state.message?.urlEndpoint)

        vm.setEvent(FeedbackAction.MarkHelpful(wasHelpful = true))
        assertTrue(vm.viewState.value.isRatingSent)
        vm.setEvent(FeedbackAction.Retry)

        assertEquals(listOf("details M-1", "read M-1", "rate M-1 true", "go /Member/Claims"), repository.calls)
        assertEquals(listOf<FeedbackEffect>(FeedbackEffect.Navigation.OpenLink("https://sso.example//Member/Claims")), effects)
    }

    @Test
    fun deleteArchivesAndRemindLaterMarksUnreadBothLeaving() {
        opened("M-1").setEvent(FeedbackAction.Close)
        opened("M-2").setEvent(FeedbackAction.Submit)

        assertEquals(listOf("details M-1", "read M-1", "archive M-1", "details M-2", "read M-2", "unread M-2"), repository.calls)
        assertEquals(listOf<FeedbackEffect>(FeedbackEffect.Navigation.Dismiss, FeedbackEffect.Navigation.Dismiss), effects)
    }

    @Test
    fun emptyLinkGivesNoGoButtonAndNoRequest() {
        val vm = opened("M-2")
        assertNull(vm.viewState.value.message?.urlEndpoint)

        vm.setEvent(FeedbackAction.Retry)
        assertEquals(listOf("details M-2", "read M-2"), repository.calls)
    }

    @Test
    fun failuresShowTheirErrorsAndStayOnTheMessage() {
        val vm = opened("M-1")
        repository.failing = true
        vm.setEvent(FeedbackAction.MarkHelpful(wasHelpful = false))
        vm.setEvent(FeedbackAction.Close)

        val state = vm.viewState.value
        assertTrue(state.showUnexpectedError)
        assertFalse(state.isRatingSent)
        assertFalse(state.isLoading)
        assertTrue(effects.isEmpty())

        assertTrue(opened("M-2").viewState.value.showServiceError)
    }
}
