package app.ui.sample

import androidx.lifecycle.SavedStateHandle
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.support.FakeMessagesRepository
import app.support.FakeMessagesRepository.Companion.record
import app.support.IntercomLauncher2
import app.support.SupportLinks
import app.ui.sample.MemberSupportUi.ContactAction
import app.ui.sample.MemberSupportUi.ContactAction.ExternalLinkAction
import app.ui.sample.MemberSupportUi.SupportEvent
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
class SupportViewModelTest {
    private val messages = FakeMessagesRepository(
        listOf(record("M-1", read = false), record("M-2", read = false), record("M-3", read = true))
    )
    private var chatsOpened = 0
    private val launcher = object : IntercomLauncher2 {
        override suspend fun launchIntercomMessenger() { chatsOpened++ }
    }
    private val links = object : SupportLinks {
        override fun getSendFeedbackUrl() = "https://feedback.example/"
        override suspend fun getFillOutAFormUrl() = "https://sso.example/form"
        override fun getSupportEmail() = "help@example.com"
        override fun getSupportEmailWithUriPrefix() = "mailto:help@example.com"
        override fun getSupportPhoneNumber() = "866-555-0100"
        override fun getSupportPhoneNumberWithUriPrefix() = "tel:866-555-0100"
        override suspend fun trackQualtricsSurvey(screenName: String) = Unit
    }
    private val effects = mutableListOf<ContactAction>()

    @Before
    fun main() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun reset() = Dispatchers.resetMain()

    private fun viewModel() = SupportViewModel(messages, links, launcher, RecordingAnalytics(), SavedStateHandle()).also { vm ->
        CoroutineScope(UnconfinedTestDispatcher()).launch { vm.effect.collect { effects += it } }
    }

    @Test
    fun helpShowsUnreadCountAndNumberAndOpensChatCallFormAndMessages() {
        val vm = viewModel()
        assertEquals(2, vm.viewState.value.messageCount)
        assertEquals("866-555-0100", vm.viewState.value.memberServicesNumber)

        vm.setEvent(SupportEvent.ContactUsClicked)
        assertTrue(vm.viewState.value.showContactUsSheet)
        vm.setEvent(SupportEvent.MemberServicesNumberClicked)
        vm.setEvent(SupportEvent.ChatWithUsClicked)
        assertEquals(1, chatsOpened)
        assertFalse(vm.viewState.value.showContactUsSheet)
        assertFalse(vm.viewState.value.isLoading)

        vm.setEvent(SupportEvent.FillOutFormClicked)
        vm.setEvent(SupportEvent.SendFeedbackClicked)
        vm.setEvent(SupportEvent.MessageCenterClicked)
        vm.setEvent(SupportEvent.BackClicked)
        assertEquals(
            listOf(
                ExternalLinkAction.DialNumberAction("tel:866-555-0100"),
                ExternalLinkAction.OpenUrlAction("https://sso.example/form"),
                ExternalLinkAction.OpenUrlAction("https://feedback.example/"),
                ExternalLinkAction.ChatAction,
                ExternalLinkAction.DismissAction,
            ),
            effects
        )
    }

    @Test
    fun dismissingTheContactSheetClosesIt() {
        val vm = viewModel()
        vm.setEvent(SupportEvent.ContactUsClicked)
        vm.setEvent(SupportEvent.ContactUsSheetDismissed)

        assertFalse(vm.viewState.value.showContactUsSheet)
        assertTrue(effects.isEmpty())
    }
}
