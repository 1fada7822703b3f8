package app.ui.messagelist

import androidx.lifecycle.SavedStateHandle
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.support.FakeMessagesRepository
import app.support.FakeMessagesRepository.Companion.record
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
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(AndroidJUnit4::class)
class MemberMessagesViewModelTest {
    private val repository = FakeMessagesRepository(listOf(record("M-1", read = false), record("M-2", read = true)))
    private val effects = mutableListOf<Messages.MessageAction>()

    @Before
    fun main() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun reset() = Dispatchers.resetMain()

    private fun viewModel() = MemberMessagesViewModel(repository, RecordingAnalytics(), SavedStateHandle()).also { vm ->
        CoroutineScope(UnconfinedTestDispatcher()).launch { vm.effect.collect { effects += it } }
    }

    @Test
    fun listOpensAMessageAndSwipesMarkReadOrArchive() {
        val vm = viewModel()
        val state = vm.viewState.value
        assertFalse(state.isLoading)
        assertEquals(listOf("M-1" to false, "M-2" to true), state.messages.map { it.id to it.isRead })
        assertEquals("Subject M-1", state.messages[0].title)

        vm.setEvent(Messages.MessageEvent.Open("M-2"))
        assertEquals(listOf<Messages.MessageAction>(Messages.MessageAction.Selection.Select("M-2")), effects)

        vm.setEvent(Messages.MessageEvent.Delete("M-1"))
        assertEquals(listOf(true, true), vm.viewState.value.messages.map { it.isRead })
        vm.setEvent(Messages.MessageEvent.Archive("M-2"))
        assertEquals(listOf("M-1"), vm.viewState.value.messages.map { it.id })
        assertEquals(listOf("list", "read M-1", "archive M-2"), repository.calls)

        vm.setEvent(Messages.MessageEvent.Back)
        assertEquals(Messages.MessageAction.Selection.Clear, effects.last())
    }

    @Test
    fun failedLoadShowsTheServiceErrorWithAnEmptyList() {
        repository.failing = true
        val state = viewModel().viewState.value

        assertTrue(state.showServiceError)
        assertFalse(state.isLoading)
        assertTrue(state.messages.isEmpty())
    }
}
